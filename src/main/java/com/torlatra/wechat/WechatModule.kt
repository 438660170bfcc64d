/*
 * Bridges the WeChat open SDK to React Native for login, payment and sharing. registerApp stores
 * the app id and creates the shared IWXAPI in the companion object, and every other bridge method
 * reads that instance. Login, pay and share calls build SDK request objects and resolve their
 * promise only with whether sendReq accepted the request. The real outcome arrives later through
 * onResp, which turns each response type into a device event for JavaScript. Image and thumbnail
 * shares load and shrink bitmaps on a new thread and settle the promise through runOnUiThread,
 * while a broadcast receiver, added in initialize and removed in invalidate, re-registers the app
 * id when the SDK's refresh broadcast arrives.
 */
package com.torlatra.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import kotlin.math.min

/**
 * 微信 SDK React Native 模块
 * 封装微信开放平台的登录、支付、分享功能
 */
class WechatModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), IWXAPIEventHandler {

  /**
   * React Native exposes the module to JavaScript under this name.
   */
  override fun getName(): String = NAME

  /**
   * Keeps receiver registration idempotent: it is set only after registerReceiver returns and
   * cleared after an unregister attempt, so repeated initialize or invalidate calls do nothing
   * extra.
   */
  private var isWXAppInstallStateRegistered = false

  /**
   * Re-registers the stored app id on the shared API; before registerApp has run, wxApi is null
   * and the safe call does nothing.
   */
  private val wxAppInstallReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      // 微信安装状态变化后重新注册 AppID
      wxApi?.registerApp(appId)
    }
  }

  init {
    // Publishes the newest instance in the companion; invalidate clears it again, so it is
    // non-null only while a module is live.
    moduleInstance = this
  }

  override fun initialize() {
    super.initialize()
    // The receiver is registered here, once the React context is set up, rather than in the
    // constructor.
    registerWXAppInstallReceiver()
  }

  override fun invalidate() {
    super.invalidate()
    // Unregisters before clearing the static reference so the companion no longer holds the
    // torn-down module.
    unregisterWXAppInstallReceiver()
    moduleInstance = null
  }

  private fun registerWXAppInstallReceiver() {
    if (!isWXAppInstallStateRegistered) {
      val filter = IntentFilter().apply {
        // The receiver listens for this single SDK refresh action and nothing else.
        addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
      }
      // From Android 13 a context-registered receiver must state whether it is exported;
      // RECEIVER_EXPORTED lets a broadcast sent by another app reach it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        reactApplicationContext.registerReceiver(wxAppInstallReceiver, filter, Context.RECEIVER_EXPORTED)
      } else {
        reactApplicationContext.registerReceiver(wxAppInstallReceiver, filter)
      }
      isWXAppInstallStateRegistered = true
    }
  }
  
  private fun unregisterWXAppInstallReceiver() {
    if (isWXAppInstallStateRegistered) {
      try {
        reactApplicationContext.unregisterReceiver(wxAppInstallReceiver)
      } catch (e: Exception) {
        // A failed unregister is only logged, so invalidate still goes on to reset the flag and
        // clear moduleInstance.
        Log.w(TAG, "Failed to unregister WX receiver", e)
      }
      isWXAppInstallStateRegistered = false
    }
  }

  /**
   * 注册微信 AppID
   * @param appId 微信开放平台 AppID
   * @param universalLink Universal Link（iOS）
   * @param promise Promise
   */
  @ReactMethod
  fun registerApp(appId: String, universalLink: String?, promise: Promise) {
    try {
      // The id is stored before the API is created so the install receiver and pay can fall back
      // to it; each call replaces wxApi, so a later registerApp switches all following requests to
      // the new instance.
      WechatModule.appId = appId
      
      // 创建 IWXAPI 实例
      wxApi = WXAPIFactory.createWXAPI(reactApplicationContext, appId, true)
      
      // 注册到微信
      val success = wxApi?.registerApp(appId) ?: false
      
      // success is false when the API instance is missing or the SDK refuses registration; the
      // promise resolves with it rather than rejecting.
      Log.d(TAG, "Register WeChat App: $appId, success: $success")
      
      // Android 平台 universalLink 参数被忽略（仅iOS使用）
      
      promise.resolve(success)
    } catch (e: Exception) {
      Log.e(TAG, "Register WeChat App failed", e)
      promise.reject("REGISTER_ERROR", e.message, e)
    }
  }

  /**
   * 检查微信是否安装
   */
  @ReactMethod
  fun isWXAppInstalled(promise: Promise) {
    try {
      // Before registerApp there is no API instance, and the answer is false instead of an error.
      promise.resolve(wxApi?.isWXAppInstalled ?: false)
    } catch (e: Exception) {
      promise.reject("CHECK_ERROR", e.message, e)
    }
  }

  /**
   * 检查微信是否支持 API（用于分享等功能）
   */
  @ReactMethod
  fun isWXAppSupportApi(promise: Promise) {
    try {
      // wxAppSupportAPI is the supported API number; any positive value counts as supported, and 0
      // stands in when no instance exists.
      promise.resolve((wxApi?.wxAppSupportAPI ?: 0) > 0)
    } catch (e: Exception) {
      promise.reject("CHECK_ERROR", e.message, e)
    }
  }

  /**
   * 获取微信安装版本
   */
  @ReactMethod
  fun getWXAppInstallVersion(promise: Promise) {
    try {
      // Resolves the same raw number the support check uses, or 0 when nothing is registered.
      promise.resolve(wxApi?.wxAppSupportAPI ?: 0)
    } catch (e: Exception) {
      promise.reject("CHECK_ERROR", e.message, e)
    }
  }

  /**
   * 打开微信
   */
  @ReactMethod
  fun openWXApp(promise: Promise) {
    try {
      // Resolves false when no API instance exists.
      promise.resolve(wxApi?.openWXApp() ?: false)
    } catch (e: Exception) {
      promise.reject("OPEN_ERROR", e.message, e)
    }
  }

  /**
   * 发起微信授权请求
   * @param scope 授权范围 (如 "snsapi_userinfo")
   * @param state 状态参数
   */
  @ReactMethod
  fun sendAuthRequest(scope: String, state: String?, promise: Promise) {
    try {
      // Unlike the query methods above, every sending method rejects with NOT_REGISTERED when
      // registerApp has not run.
      if (wxApi == null) {
        promise.reject("NOT_REGISTERED", "WeChat SDK not registered")
        return
      }

      val req = SendAuth.Req().apply {
        this.scope = scope
        // A null state is replaced by a fixed string, which the login event later echoes back in
        // its state field.
        this.state = state ?: "wechat_sdk_login"
      }

      // This only reports the hand-off; the authorization code and state reach JavaScript later
      // through onResp as EVENT_LOGIN_RESPONSE.
      val success = wxApi?.sendReq(req) ?: false
      
      Log.d(TAG, "Send auth request, scope: $scope, success: $success")
      
      promise.resolve(success)
    } catch (e: Exception) {
      Log.e(TAG, "Send auth request failed", e)
      promise.reject("AUTH_ERROR", e.message, e)
    }
  }

  /**
   * 调起微信支付
   * @param params 支付参数对象
   */
  @ReactMethod
  fun pay(params: ReadableMap, promise: Promise) {
    try {
      if (wxApi == null) {
        promise.reject("NOT_REGISTERED", "WeChat SDK not registered")
        return
      }

      val req = PayReq().apply {
        // Inside apply, a bare appId means the PayReq field, so the registered id has to be
        // qualified with WechatModule; it is used only when params has no appId.
        appId = params.getString("appId") ?: WechatModule.appId

        // Missing fields are sent as empty strings, so the module itself validates none of the
        // signed payment values.
        partnerId = params.getString("partnerId") ?: ""

        prepayId = params.getString("prepayId") ?: ""

        nonceStr = params.getString("nonceStr") ?: ""

        timeStamp = params.getString("timeStamp") ?: ""

        // packageValue defaults to "Sign=WXPay" when the caller omits it.
        packageValue = params.getString("packageValue") ?: "Sign=WXPay"

        sign = params.getString("sign") ?: ""
      }

      Log.d(TAG, "Pay request: partnerId=${req.partnerId}, prepayId=${req.prepayId}")

      // The payment result is delivered later by onResp as EVENT_PAY_RESPONSE.
      val success = wxApi?.sendReq(req) ?: false
      promise.resolve(success)
    } catch (e: Exception) {
      Log.e(TAG, "Pay request failed", e)
      promise.reject("PAY_ERROR", e.message, e)
    }
  }

  /**
   * 分享文本消息
   * @param text 文本内容
   * @param scene 分享场景 (0: 好友, 1: 朋友圈, 2: 收藏)
   */
  @ReactMethod
  fun shareText(text: String, scene: Int, promise: Promise) {
    try {
      if (wxApi == null) {
        promise.reject("NOT_REGISTERED", "WeChat SDK not registered")
        return
      }

      val textObj = WXTextObject().apply {
        this.text = text
      }

      val msg = WXMediaMessage().apply {
        mediaObject = textObj
        // The same text fills both the text object and the message description.
        description = text
      }

      val req = SendMessageToWX.Req().apply {
        // The transaction is the type prefix followed by the current time in milliseconds, for
        // example "text" plus the millisecond count.
        transaction = buildTransaction("text")
        message = msg
        // getWXScene turns 0, 1 and 2 into SDK scenes; any other number becomes the session scene.
        this.scene = getWXScene(scene)
      }

      val success = wxApi?.sendReq(req) ?: false
      promise.resolve(success)
    } catch (e: Exception) {
      Log.e(TAG, "Share text failed", e)
      promise.reject("SHARE_ERROR", e.message, e)
    }
  }

  /**
   * 分享图片消息
   * @param params 参数对象 (imageUrl: 图片URL或本地路径, scene: 分享场景)
   */
  @ReactMethod
  fun shareImage(params: ReadableMap, promise: Promise) {
    try {
      if (wxApi == null) {
        promise.reject("NOT_REGISTERED", "WeChat SDK not registered")
        return
      }

      // Decoding, file reads, downloads and compression run on a new thread; the outer catch
      // covers only failures before the thread starts.
      Thread {
        try {
          val imageUrl = params.getString("imageUrl")
          val imageBase64 = params.getString("imageBase64")
          // Without a scene key the share goes to SCENE_SESSION.
          val scene = if (params.hasKey("scene")) params.getInt("scene") else SCENE_SESSION

          val imageBytes = when {
            !imageBase64.isNullOrEmpty() -> Base64.decode(imageBase64, Base64.DEFAULT)
            imageUrl.isNullOrEmpty() -> null
            imageUrl.startsWith("file://") -> File(imageUrl.removePrefix("file://")).readBytes()
            imageUrl.startsWith("/") -> File(imageUrl).readBytes()
            else -> URL(imageUrl).openConnection().getInputStream().use { it.readBytes() }
          }
          // The bytes are decoded to prove they form an image and to build the thumbnail; the
          // original bytes are still what is shared when small enough.
          val bitmap = imageBytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

          // A missing source and undecodable bytes end in the same rejection message.
          if (imageBytes == null || bitmap == null) {
            UiThreadUtil.runOnUiThread {
              promise.reject("SHARE_ERROR", "Failed to load image")
            }
            // return@Thread leaves only the worker lambda, so nothing is sent.
            return@Thread
          }

          Log.d(
            TAG,
            "shareImage start scene=$scene imageUrl=$imageUrl originalBytes=${imageBytes.size} bitmap=${bitmap.width}x${bitmap.height} thread=${Thread.currentThread().name}"
          )

          // Image data is kept within MAX_SHARE_IMAGE_DATA_BYTES; the thumbnail below has its own
          // limits of 32 KB and 120 px on the longer side.
          val wxImageData = createShareImageData(imageBytes, bitmap)

          val imageObj = WXImageObject().apply {
            this.imageData = wxImageData
          }

          val msg = WXMediaMessage().apply {
            mediaObject = imageObj
            thumbData = createThumbData(bitmap = bitmap, maxKB = 32, maxDimension = 120)
          }

          val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("image")
            message = msg
            this.scene = getWXScene(scene)
          }

          Log.d(
            TAG,
            "shareImage sendReq transaction=${req.transaction} scene=${req.scene} imageData=${wxImageData.size} thumbData=${msg.thumbData?.size ?: -1}"
          )

          // The timing around sendReq is used only for the log line.
          val sendStart = System.currentTimeMillis()
          val success = wxApi?.sendReq(req) ?: false
          val sendCost = System.currentTimeMillis() - sendStart
          Log.d(TAG, "shareImage sendReq result success=$success costMs=$sendCost transaction=${req.transaction}")

          UiThreadUtil.runOnUiThread {
            promise.resolve(success)
          }
        } catch (e: Exception) {
          Log.e(TAG, "Share image failed", e)
          UiThreadUtil.runOnUiThread {
            promise.reject("SHARE_ERROR", e.message, e)
          }
        }
      }.start()
    } catch (e: Exception) {
      Log.e(TAG, "Share image failed", e)
      promise.reject("SHARE_ERROR", e.message, e)
    }
  }

  /**
   * 分享网页链接
   * @param params 参数对象
   */
  @ReactMethod
  fun shareWebpage(params: ReadableMap, promise: Promise) {
    try {
      if (wxApi == null) {
        promise.reject("NOT_REGISTERED", "WeChat SDK not registered")
        return
      }

      Thread {
        try {
          // Missing strings become empty; scene handling matches shareImage.
          val webpageUrl = params.getString("webpageUrl") ?: ""
          val title = params.getString("title") ?: ""
          val description = params.getString("description") ?: ""
          val thumbUrl = params.getString("thumbUrl")
          val thumbBase64 = params.getString("thumbBase64")
          val scene = if (params.hasKey("scene")) params.getInt("scene") else SCENE_SESSION

          val webpageObj = WXWebpageObject().apply {
            this.webpageUrl = webpageUrl
          }

          val msg = WXMediaMessage().apply {
            mediaObject = webpageObj
            this.title = title
            this.description = description
            // thumbBase64 takes priority over thumbUrl; with neither, the message has no
            // thumbnail, and both paths share the 32 KB and 120 px limits.
            thumbData = when {
              !thumbBase64.isNullOrEmpty() -> {
                val thumbBytes = Base64.decode(thumbBase64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.size)
                createThumbData(
                  bitmap = bitmap,
                  maxKB = 32,
                  maxDimension = 120
                )
              }
              !thumbUrl.isNullOrEmpty() -> {
                // decodeStream reads straight from the connection stream, which use closes
                // afterwards.
                val bitmap = URL(thumbUrl).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                createThumbData(
                  bitmap = bitmap,
                  maxKB = 32,
                  maxDimension = 120
                )
              }
              else -> null
            }
          }

          val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("webpage")
            message = msg
            this.scene = getWXScene(scene)
          }

          val success = wxApi?.sendReq(req) ?: false

          UiThreadUtil.runOnUiThread {
            promise.resolve(success)
          }
        } catch (e: Exception) {
          Log.e(TAG, "Share webpage failed", e)
          UiThreadUtil.runOnUiThread {
            promise.reject("SHARE_ERROR", e.message, e)
          }
        }
      }.start()
    } catch (e: Exception) {
      Log.e(TAG, "Share webpage failed", e)
      promise.reject("SHARE_ERROR", e.message, e)
    }
  }

  @ReactMethod
  fun shareMiniProgram(params: ReadableMap, promise: Promise) {
    try {
      if (wxApi == null) {
        promise.reject("NOT_REGISTERED", "WeChat SDK not registered")
        return
      }

      Thread {
        try {
          val webpageUrl = params.getString("webpageUrl") ?: ""
          val userName = params.getString("userName") ?: ""
          val path = params.getString("path") ?: ""
          val title = params.getString("title") ?: ""
          val description = params.getString("description") ?: ""
          val thumbUrl = params.getString("thumbUrl")
          val thumbBase64 = params.getString("thumbBase64")
          // miniProgramType defaults to 0, and withShareTicket is true only when the key exists
          // and holds true.
          val miniProgramType = if (params.hasKey("miniProgramType")) params.getInt("miniProgramType") else 0
          val withShareTicket = params.hasKey("withShareTicket") && params.getBoolean("withShareTicket")

          val miniProgramObj = WXMiniProgramObject().apply {
            this.webpageUrl = webpageUrl
            this.userName = userName
            this.path = path
            this.withShareTicket = withShareTicket
            this.miniprogramType = miniProgramType
          }

          val msg = WXMediaMessage().apply {
            mediaObject = miniProgramObj
            this.title = title
            this.description = description
            // Mini program thumbnails allow more than other shares: up to 128 KB and 160 px on the
            // longer side.
            this.thumbData = when {
              !thumbBase64.isNullOrEmpty() -> {
                val thumbBytes = Base64.decode(thumbBase64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.size)
                createThumbData(
                  bitmap = bitmap,
                  maxKB = 128,
                  maxDimension = 160
                )
              }
              !thumbUrl.isNullOrEmpty() -> {
                val bitmap = URL(thumbUrl).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                createThumbData(
                  bitmap = bitmap,
                  maxKB = 128,
                  maxDimension = 160
                )
              }
              else -> null
            }
          }

          val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("miniProgram")
            message = msg
            // The scene is always the session scene; this method reads no scene key.
            scene = SendMessageToWX.Req.WXSceneSession
          }

          val success = wxApi?.sendReq(req) ?: false

          UiThreadUtil.runOnUiThread {
            promise.resolve(success)
          }
        } catch (e: Exception) {
          Log.e(TAG, "Share mini program failed", e)
          UiThreadUtil.runOnUiThread {
            promise.reject("SHARE_ERROR", e.message, e)
          }
        }
      }.start()
    } catch (e: Exception) {
      Log.e(TAG, "Share mini program failed", e)
      promise.reject("SHARE_ERROR", e.message, e)
    }
  }

  // ==========================================
  // IWXAPIEventHandler 回调实现
  // ==========================================

  override fun onReq(req: BaseReq?) {
    // 暂不处理来自微信的请求
    Log.d(TAG, "onReq: type=${req?.type} openId=${req?.openId} transaction=${req?.transaction}")
  }

  override fun onResp(resp: BaseResp?) {
    // Each response is logged and then routed by its concrete type; any other response type
    // produces only this log line.
    Log.d(TAG, "onResp: type=${resp?.type}, errCode=${resp?.errCode}, errStr=${resp?.errStr}, transaction=${resp?.transaction}, openId=${resp?.openId}")

    when (resp) {
      is SendAuth.Resp -> handleAuthResponse(resp)
      is PayResp -> handlePayResponse(resp)
      is SendMessageToWX.Resp -> handleShareResponse(resp)
    }
  }

  private fun handleAuthResponse(resp: SendAuth.Resp) {
    // Passes the auth result fields through unchanged; code and state may be null, for example
    // when the user cancels.
    val map = Arguments.createMap().apply {
      putInt("errCode", resp.errCode)
      putString("errStr", resp.errStr)
      putString("code", resp.code)
      putString("state", resp.state)
      putString("lang", resp.lang)
      putString("country", resp.country)
    }

    sendEvent(EVENT_LOGIN_RESPONSE, map)
  }

  private fun handlePayResponse(resp: PayResp) {
    // Payment responses carry only the result code, message and returnKey.
    val map = Arguments.createMap().apply {
      putInt("errCode", resp.errCode)
      putString("errStr", resp.errStr)
      putString("returnKey", resp.returnKey)
    }

    sendEvent(EVENT_PAY_RESPONSE, map)
  }

  private fun handleShareResponse(resp: SendMessageToWX.Resp) {
    // Share responses forward only errCode and errStr.
    val map = Arguments.createMap().apply {
      putInt("errCode", resp.errCode)
      putString("errStr", resp.errStr)
    }

    sendEvent(EVENT_SHARE_RESPONSE, map)
  }

  /**
   * Emits through RCTDeviceEventEmitter to JavaScript listeners subscribed to eventName; the
   * handlers above use it for all three event names.
   */
  fun sendEvent(eventName: String, params: WritableMap?) {
    reactApplicationContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  // ==========================================
  // 工具方法
  // ==========================================

  /**
   * 构建事务ID
   */
  private fun buildTransaction(type: String): String {
    // Two calls with the same type in the same millisecond produce the same transaction string.
    return "$type${System.currentTimeMillis()}"
  }

  /**
   * Returns the original bytes, whatever their format, when they fit the 256 KB budget; otherwise
   * the result is always JPEG re-encoded from the decoded bitmap.
   */
  private fun createShareImageData(originalBytes: ByteArray, bitmap: Bitmap): ByteArray {
    // Android 外部分享通常经由 Binder 传递，过大的原始图片会触发 TransactionTooLargeException
    if (originalBytes.size <= MAX_SHARE_IMAGE_DATA_BYTES) {
      Log.d(TAG, "Share image payload within Binder budget: ${originalBytes.size} bytes")
      return originalBytes
    }

    Log.w(TAG, "Share image payload too large for Binder (${originalBytes.size} bytes), compressing")

    var workingBitmap = bitmap
    // Quality first steps down from 95 by 5 until the data fits or quality reaches 40, at most
    // twelve encodes, before any resizing.
    var targetQuality = 95
    var compressedBytes = compressBitmap(workingBitmap, targetQuality)

    while (compressedBytes.size > MAX_SHARE_IMAGE_DATA_BYTES && targetQuality > 40) {
      targetQuality -= 5
      compressedBytes = compressBitmap(workingBitmap, targetQuality)
    }

    // Each round shrinks both sides by 10% (1000x800 becomes 900x720) with a floor of 320 px, caps
    // quality at 88 and lowers it by 5 to as little as 35.
    while (compressedBytes.size > MAX_SHARE_IMAGE_DATA_BYTES) {
      val scale = 0.9f
      val targetWidth = (workingBitmap.width * scale).toInt().coerceAtLeast(320)
      val targetHeight = (workingBitmap.height * scale).toInt().coerceAtLeast(320)
      // Once both sides sit at the 320 px floor the size cannot change, so the loop stops and the
      // last bytes are returned even if they exceed the budget.
      if (targetWidth == workingBitmap.width && targetHeight == workingBitmap.height) {
        break
      }

      workingBitmap = Bitmap.createScaledBitmap(workingBitmap, targetWidth, targetHeight, true)
      targetQuality = targetQuality.coerceAtMost(88)
      compressedBytes = compressBitmap(workingBitmap, targetQuality)

      while (compressedBytes.size > MAX_SHARE_IMAGE_DATA_BYTES && targetQuality > 35) {
        targetQuality -= 5
        compressedBytes = compressBitmap(workingBitmap, targetQuality)
      }
    }

    Log.d(TAG, "Share image payload compressed from ${originalBytes.size} to ${compressedBytes.size} bytes")
    return compressedBytes
  }

  /**
   * maxKB is turned into bytes, so 32 gives 32768; quality starts at 90 and drops by 10 down to 20
   * before any resizing.
   */
  private fun bitmapToByteArray(bitmap: Bitmap, maxKB: Int): ByteArray {
    val maxBytes = maxKB * 1024
    var workingBitmap = bitmap
    var quality = 90
    var bytes = compressBitmap(workingBitmap, quality)

    while (bytes.size > maxBytes && quality > 20) {
      quality -= 10
      bytes = compressBitmap(workingBitmap, quality)
    }

    // Each round scales both sides to 80% with a 48 px floor, caps quality at 80 and steps it down
    // by 10 to 20 again; it stops when the data fits or the size no longer changes.
    while (bytes.size > maxBytes) {
      val scale = 0.8f
      val nextWidth = (workingBitmap.width * scale).toInt().coerceAtLeast(48)
      val nextHeight = (workingBitmap.height * scale).toInt().coerceAtLeast(48)
      if (nextWidth == workingBitmap.width && nextHeight == workingBitmap.height) {
        break
      }

      workingBitmap = Bitmap.createScaledBitmap(workingBitmap, nextWidth, nextHeight, true)
      quality = quality.coerceAtMost(80)
      bytes = compressBitmap(workingBitmap, quality)
      while (bytes.size > maxBytes && quality > 20) {
        quality -= 10
        bytes = compressBitmap(workingBitmap, quality)
      }
    }

    return if (bytes.size <= maxBytes) bytes else bytes.copyOf(maxBytes)
  }

  private fun createThumbData(bitmap: Bitmap, maxKB: Int, maxDimension: Int): ByteArray {
    // The floor of 1 avoids dividing by zero for an empty bitmap.
    val sourceWidth = bitmap.width.coerceAtLeast(1)
    val sourceHeight = bitmap.height.coerceAtLeast(1)
    // The scale fits the longer side into maxDimension and never enlarges: 1000x500 with 120 gives
    // 0.12 and 120x60, while 80x60 gives 1 and reuses the bitmap unchanged.
    val scale = min(
      maxDimension.toFloat() / sourceWidth,
      min(maxDimension.toFloat() / sourceHeight, 1f)
    )
    val targetWidth = (sourceWidth * scale).toInt().coerceAtLeast(1)
    // Flooring at 1 keeps a very thin image from scaling to zero pixels on one side.
    val targetHeight = (sourceHeight * scale).toInt().coerceAtLeast(1)
    val thumbnail = if (targetWidth == sourceWidth && targetHeight == sourceHeight) {
      bitmap
    } else {
      Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
    }

    return bitmapToByteArray(thumbnail, maxKB)
  }

  private fun compressBitmap(bitmap: Bitmap, quality: Int): ByteArray {
    val output = ByteArrayOutputStream()
    // Output is always JPEG, which has no alpha channel, whatever format the bitmap came from.
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
    return output.toByteArray()
  }

  private fun getWXScene(scene: Int): Int {
    // Maps the JavaScript scene numbers to SDK scene constants; unknown numbers fall back to the
    // session scene.
    return when (scene) {
      SCENE_SESSION -> SendMessageToWX.Req.WXSceneSession // 好友
      SCENE_TIMELINE -> SendMessageToWX.Req.WXSceneTimeline // 朋友圈
      SCENE_FAVORITE -> SendMessageToWX.Req.WXSceneFavorite // 收藏
      else -> SendMessageToWX.Req.WXSceneSession
    }
  }

  /**
   * 添加监听器
   */
  @ReactMethod
  fun addListener(eventName: String) {
    // 事件监听由 DeviceEventManagerModule 处理
  }

  /**
   * 移除监听器
   */
  @ReactMethod
  fun removeListeners(count: Int) {
    // 事件监听由 DeviceEventManagerModule 处理
  }

  companion object {
    const val NAME = "WechatModule"
    const val TAG = "WechatModule"

    /**
     * Readable by other code but set only by registerApp; null until then.
     */
    var wxApi: IWXAPI? = null
      private set
    
    /**
     * Set by registerApp and read by the install receiver and by pay as the fallback app id.
     */
    private var appId: String? = null
    
    // 事件名称
    const val EVENT_LOGIN_RESPONSE = "WechatLoginResponse"
    const val EVENT_PAY_RESPONSE = "WechatPayResponse"
    const val EVENT_SHARE_RESPONSE = "WechatShareResponse"

    /**
     * Scene numbers accepted from JavaScript and translated by getWXScene.
     */
    const val SCENE_SESSION = 0
    const val SCENE_TIMELINE = 1
    const val SCENE_FAVORITE = 2
    
    /**
     * 256 KB, that is 262144 bytes; createShareImageData compares the shared image data against
     * this limit.
     */
    private const val MAX_SHARE_IMAGE_DATA_BYTES = 256 * 1024

    // 单例模式获取模块实例
    var moduleInstance: WechatModule? = null
      /**
       * Set in init and cleared in invalidate; other code can read it but not replace it.
       */
      private set
  }
}
