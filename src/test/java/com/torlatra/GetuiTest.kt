/*
 * Drives the Getui push bridge. GetuiModule is reached through the React host, and
 * GetuiIntentService is built by Robolectric and fed client ids, payloads and clicks. Results are
 * read from promises and recorded JS events. Before each test, GetuiBridge's static clientId is
 * cleared by reflection, so an id set in one test cannot leak into the next.
 */
package com.torlatra

import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.torlatra.push.GetuiBridge
import com.torlatra.push.GetuiIntentService
import com.torlatra.push.GetuiModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GetuiTest : AppTest() {
  @Before
  fun forgetEarlierClientId() {
    // GetuiBridge lives for the process; each test starts as a fresh install would.
    GetuiBridge::class.java.getDeclaredField("clientId").apply { isAccessible = true }.set(null, null)
  }

  private fun service() = Robolectric.buildService(GetuiIntentService::class.java).create().get()

  @Test
  fun initializeStartsTheSdkOnceAndItsServiceDeliversTheClientId() {
    val getui = module<GetuiModule>("GetuiModule")
    // Asked for before initialize, the callback stays pending until a client id arrives.
    val waiting = call { getui.addClientIdCallback(it) }
    assertFalse(waiting.isSettled)

    assertEquals(true, call { getui.initialize(it) }.value)
    assertEquals(true, call { getui.initialize(it) }.value)
    // Two initialize calls both resolve true, but only one service start is recorded, and the push
    // channel exists afterwards.
    val start = shadowOf(app).nextStartedService
    assertEquals(GetuiIntentService::class.java.name, start.component?.className)
    assertNull(shadowOf(app).nextStartedService)
    assertNotNull(app.getSystemService(android.app.NotificationManager::class.java)!!
        .getNotificationChannel(MainApplication.pushChannelId))

    // Starting the service with the captured intent delivers the client id, which settles the
    // waiting promise.
    Robolectric.buildService(GetuiIntentService::class.java, start).create().startCommand(0, 1)
    val clientId = waiting.value as String
    assertTrue(clientId.isNotBlank())
    assertEquals(clientId, call { getui.getClientId(it) }.value)
    // Once an id is known, a new callback resolves at once with it.
    assertEquals(clientId, call { getui.addClientIdCallback(it) }.value)

    // A blank client id does not replace the stored one.
    service().onReceiveClientId(app, " ")
    assertEquals(clientId, call { getui.getClientId(it) }.value)
  }

  @Test
  fun messagesAndClicksReachJsWithTheLatestPayload() {
    module<GetuiModule>("GetuiModule")
    val service = service()
    service.onReceiveMessageData(app, GTTransmitMessage("{\"page\":\"home\"}".toByteArray(Charsets.UTF_8)))
    // An empty transmit payload emits no event. The later click still carries the last non-empty
    // payload, and its null content arrives as an empty string.
    service.onReceiveMessageData(app, GTTransmitMessage(ByteArray(0)))
    service.onNotificationMessageClicked(app, GTNotificationMessage("Title", null))

    assertEquals(listOf("{\"page\":\"home\"}"), eventsNamed("GetuiReceiveMessageData").map { it.getString("payload") })
    val click = eventsNamed("GetuiNotificationClicked").single()
    assertEquals("Title", click.getString("title"))
    assertEquals("", click.getString("content"))
    assertEquals("{\"page\":\"home\"}", click.getString("payload"))
  }
}
