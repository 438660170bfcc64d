/*
 * Receives WeChat pay callbacks by handing the delivered intent to WechatModule.wxApi.handleIntent
 * with this activity as the handler. The SDK then calls onReq or onResp, and both forward to
 * WechatModule.moduleInstance.
 */
package com.torlatra.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.torlatra.wechat.WechatModule
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        try {
            val api = WechatModule.wxApi
            if (api != null) {
                api.handleIntent(intent, this)
            } else {
                Log.e(TAG, "WXAPI is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling WeChat pay callback", e)
        }
        // Runs after success, a null wxApi or a caught exception, so the activity closes in each
        // of these cases.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent")
        // Replaces the stored intent so later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent)
        try {
            // Nothing is handled or logged here when wxApi is null, because the safe call skips
            // handleIntent.
            WechatModule.wxApi?.handleIntent(intent, this)
        } catch (e: Exception) {
            Log.e(TAG, "Error handling WeChat pay callback", e)
        }
    }

    override fun onReq(req: BaseReq?) {
        Log.d(TAG, "onReq: ${req?.type}")
        WechatModule.moduleInstance?.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        Log.d(TAG, "onResp: type=${resp?.type}, errCode=${resp?.errCode}, errStr=${resp?.errStr}")

        // If moduleInstance is null, the pay response is dropped after being logged.
        WechatModule.moduleInstance?.onResp(resp)
    }
}
