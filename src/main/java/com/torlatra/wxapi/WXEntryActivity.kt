/*
 * Receives the callbacks that the WeChat app sends back into this app and passes them on to
 * WechatModule. onCreate and onNewIntent hand the delivered intent to the shared wxApi with this
 * activity as the handler, and onReq and onResp forward what the SDK delivers to moduleInstance.
 * If either static is null, the callback is only logged or is dropped.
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

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"
    }

    /**
     * Builds a one-line log summary that lists only the extras' key names, not their values, and
     * shows "none" when the intent has no extras bundle.
     */
    private fun describeIntent(intent: Intent?): String {
        if (intent == null) return "intent=null"
        val keys = intent.extras?.keySet()?.joinToString(",") ?: "none"
        return "action=${intent.action} " +
            "flags=0x${intent.flags.toString(16)} " +
            "data=${intent.data} " +
            "extras=$keys"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate ${describeIntent(intent)}")

        try {
            val api = WechatModule.wxApi
            if (api != null) {
                val handled = api.handleIntent(intent, this)
                Log.d(TAG, "handleIntent(onCreate) handled=$handled")
            } else {
                Log.e(TAG, "WXAPI is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling WeChat callback", e)
        }
        // Runs after success, a null wxApi or a caught exception, so the activity closes in each
        // of these cases.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent ${describeIntent(intent)}")
        // Replaces the stored intent so later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent)
        try {
            // handled logs as null when wxApi is null, since the safe call then skips
            // handleIntent.
            val handled = WechatModule.wxApi?.handleIntent(intent, this)
            Log.d(TAG, "handleIntent(onNewIntent) handled=$handled")
        } catch (e: Exception) {
            Log.e(TAG, "Error handling WeChat callback", e)
        }
    }

    override fun onReq(req: BaseReq?) {
        Log.d(TAG, "onReq: ${req?.type}")
        WechatModule.moduleInstance?.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        Log.d(TAG, "onResp: type=${resp?.type}, errCode=${resp?.errCode}, errStr=${resp?.errStr}")

        // If moduleInstance is null, the response is dropped after being logged.
        WechatModule.moduleInstance?.onResp(resp)
    }
}
