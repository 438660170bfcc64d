/*
 * Tests WechatModule against the WeChat SDK with no WeChat app installed, so requests reach the
 * SDK and come back false. Each test clears the static wxApi by reflection and fetches the module,
 * so registerApp has not yet run. Helpers build ReadableMaps and PNGs. Shares settle from a worker
 * thread and are awaited with callAndWait. Responses enter through WXEntryActivity and
 * WXPayEntryActivity and are checked as JS events.
 */
package com.torlatra

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.torlatra.wechat.WechatModule
import com.torlatra.wxapi.WXEntryActivity
import com.torlatra.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Random

/**
 * NATIVE graphics mode gives real Bitmap encoding and decoding, so PNG sizes and recompression
 * behave as they do on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WechatTest : AppTest() {
  private lateinit var wechat: WechatModule

  @Before
  fun unregistered() {
    // WechatModule keeps its API for the process; each test starts before registerApp.
    WechatModule::class.java.getDeclaredField("wxApi").apply { isAccessible = true }.set(null, null)
    wechat = module(WechatModule.NAME)
  }

  /**
   * Only String, Int and Boolean values are copied into the map; a value of any other type is
   * skipped without error.
   */
  private fun map(vararg entries: Pair<String, Any>) = Arguments.createMap().apply {
    entries.forEach { (k, v) ->
      when (v) {
        is String -> putString(k, v)
        is Int -> putInt(k, v)
        is Boolean -> putBoolean(k, v)
      }
    }
  }

  /**
   * Noise mode fills the image with seeded random pixels, made opaque by or-ing in black, which
   * compress poorly into a large file. Otherwise the image is solid red, which compresses to a few
   * bytes. Seed 1 keeps the sizes the same on every run.
   */
  private fun png(width: Int, height: Int, noise: Boolean): ByteArray {
    val random = Random(1)
    val pixels = IntArray(width * height) { if (noise) random.nextInt() or Color.BLACK else Color.RED }
    val out = ByteArrayOutputStream()
    Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
    return out.toByteArray()
  }

  /**
   * NO_WRAP keeps the base64 output on one line, with no newlines.
   */
  private fun base64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

  private fun assertRejected(code: String, promise: PromiseImpl) {
    assertTrue(promise.isRejected)
    assertEquals(code, promise.code)
  }

  @Test
  fun everyRequestNeedsRegisterAppAndThenGetsWhatTheSdkAnswers() {
    val requests = listOf<(Promise) -> Unit>(
        { wechat.sendAuthRequest("snsapi_userinfo", null, it) },
        { wechat.pay(map("partnerId" to "p1", "prepayId" to "wx1"), it) },
        { wechat.shareText("hi", 1, it) },
        { wechat.shareImage(map("imageBase64" to base64(png(8, 8, false))), it) },
        { wechat.shareWebpage(map("webpageUrl" to "https://example.org"), it) },
        { wechat.shareMiniProgram(map("userName" to "gh_1", "withShareTicket" to false), it) })
    // Before registerApp, every request rejects with NOT_REGISTERED, while the status queries
    // answer false or 0.
    for (request in requests) assertRejected("NOT_REGISTERED", callAndWait(request))
    assertEquals(false, call { wechat.isWXAppInstalled(it) }.value)
    assertEquals(false, call { wechat.isWXAppSupportApi(it) }.value)
    assertEquals(0, call { wechat.getWXAppInstallVersion(it) }.value)

    // WeChat is not installed here, so the SDK turns down every request.
    assertEquals(false, call { wechat.registerApp("wx0123456789abcdef", null, it) }.value)
    assertEquals(false, call { wechat.isWXAppInstalled(it) }.value)
    assertEquals(false, call { wechat.isWXAppSupportApi(it) }.value)
    assertEquals(0, call { wechat.getWXAppInstallVersion(it) }.value)
    assertEquals(false, call { wechat.openWXApp(it) }.value)
    // Once registered, each request resolves false instead of rejecting.
    for (request in requests) assertEquals(false, callAndWait(request).value)
  }

  @Test
  fun shareImageRecompressesLargeImagesAndMakesASmallThumbnail() {
    call { wechat.registerApp("wx0123456789abcdef", null, it) }
    val large = png(700, 700, noise = true)
    // The 700x700 noise image is well over 256 KB, which forces the recompression path.
    assertTrue(large.size > 256 * 1024)
    val file = File.createTempFile("share", ".png").apply { writeBytes(large) }

    // Both sources, base64 and a file path, must end up within the same size limits.
    for (source in listOf("imageBase64" to base64(large), "imageUrl" to file.path)) {
      ShadowLog.clear()
      assertEquals(false, callAndWait { wechat.shareImage(map(source), it) }.value)
      // The module logs the byte sizes it sent; the test parses them from the single sendReq log
      // line.
      val sent = ShadowLog.getLogsForTag(WechatModule.TAG).map { it.msg }.single { it.startsWith("shareImage sendReq transaction") }
      val imageData = Regex("imageData=(\\d+)").find(sent)!!.groupValues[1].toInt()
      val thumbData = Regex("thumbData=(\\d+)").find(sent)!!.groupValues[1].toInt()
      // The image must be at most 256 KB and the thumbnail at most 32 KB, and neither may be
      // empty.
      assertTrue(sent, imageData in 1..256 * 1024)
      assertTrue(sent, thumbData in 1..32 * 1024)
    }

    // Bytes that don't decode as an image reject with SHARE_ERROR and a fixed message.
    val notImage = callAndWait { wechat.shareImage(map("imageBase64" to base64("not an image".toByteArray())), it) }
    assertRejected("SHARE_ERROR", notImage)
    assertEquals("Failed to load image", notImage.message)
  }

  @Test
  fun webpageAndMiniProgramSharesCarryABase64Thumbnail() {
    call { wechat.registerApp("wx0123456789abcdef", null, it) }
    // A noisy 400x300 PNG, passed as the thumbnail in both shares.
    val thumb = base64(png(400, 300, noise = true))
    assertEquals(false, callAndWait {
      wechat.shareWebpage(map("webpageUrl" to "https://example.org", "title" to "T", "thumbBase64" to thumb), it)
    }.value)
    assertEquals(false, callAndWait {
      wechat.shareMiniProgram(map("userName" to "gh_1", "thumbBase64" to thumb, "withShareTicket" to true), it)
    }.value)
    // A mini program share with no thumbnail and no share-ticket flag still reaches the SDK.
    assertEquals(false, callAndWait { wechat.shareMiniProgram(map("userName" to "gh_1"), it) }.value)
  }

  @Test
  fun responsesFromWechatReachJsThroughTheEntryActivities() {
    // Both entry activities finish during create.
    val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
    val pay = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
    assertTrue(entry.isFinishing)
    assertTrue(pay.isFinishing)

    // Each response type maps to its own event: SendAuth.Resp to login, PayResp to pay and
    // SendMessageToWX.Resp to share.
    entry.onResp(SendAuth.Resp().apply {
      errCode = 0; code = "auth-code"; state = "s1"; lang = "zh_CN"; country = "CN"
    })
    pay.onResp(PayResp().apply { errCode = -2; errStr = "cancelled"; returnKey = "rk" })
    entry.onResp(SendMessageToWX.Resp().apply { errCode = 0 })

    val login = eventsNamed(WechatModule.EVENT_LOGIN_RESPONSE).single()
    assertEquals(0, login.getInt("errCode"))
    assertEquals(listOf("auth-code", "s1", "zh_CN", "CN"), listOf("code", "state", "lang", "country").map { login.getString(it) })
    val paid = eventsNamed(WechatModule.EVENT_PAY_RESPONSE).single()
    assertEquals(-2, paid.getInt("errCode"))
    assertEquals("cancelled", paid.getString("errStr"))
    assertEquals("rk", paid.getString("returnKey"))
    assertEquals(0, eventsNamed(WechatModule.EVENT_SHARE_RESPONSE).single().getInt("errCode"))
  }

  @Test
  fun refreshBroadcastRegistersTheAppIdAgainUntilTheHostIsTornDown() {
    val refresh = Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
    // Counts the SDK log lines that start with "register app", one for each registration.
    fun registrations() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").count { it.msg.startsWith("register app") }
    call { wechat.registerApp("wx0123456789abcdef", null, it) }
    val registered = registrations()
    // The refresh broadcast makes the module register its app id again.
    app.sendBroadcast(refresh)
    idle()
    assertEquals(registered + 1, registrations())

    // Destroying the host unregisters the receiver, so nothing matches the refresh intent
    // afterwards.
    app.reactHost.destroy()
    assertTrue(shadowOf(app).getReceiversForIntent(refresh).isEmpty())
  }
}
