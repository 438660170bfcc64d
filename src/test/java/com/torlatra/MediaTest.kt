/*
 * Covers MediaStoreModule.saveToDownloads and SimpleSoundPlayerModule. Saving is checked two ways.
 * On the default SDK it goes through the shadow content resolver, where a registered output stream
 * captures what is written. With SDK_INT forced to P, a plain file lands in the Downloads folder.
 * Sound tests register media per URL with ShadowMediaPlayer and collect every player shadow as it
 * is created. The counts and states then show how many players the module keeps and what it did to
 * each.
 */
package com.torlatra

import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.time.Duration

class MediaTest : AppTest() {
  /**
   * A 20000-byte file whose byte values wrap every 256, written for each test instance so saved
   * content can be compared byte for byte.
   */
  private val source = File.createTempFile("report", ".pdf").apply { writeBytes(ByteArray(20000) { it.toByte() }) }

  private fun save(path: String) =
      call { module<MediaStoreModule>("MediaStoreModule").saveToDownloads(path, "report.pdf", it) }.value as ReadableMap

  @Test
  fun saveToDownloadsGoesThroughMediaStore() {
    // The shadow resolver numbers inserted rows from 1, so the first Downloads insert is expected
    // at id 1.
    val expectedUri = Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1")
    val written = ByteArrayOutputStream()
    shadowOf(app.contentResolver).registerOutputStream(expectedUri, written)

    val result = save(source.path)
    assertTrue(result.getBoolean("success"))
    assertEquals(expectedUri.toString(), result.getString("uri"))
    assertArrayEquals(source.readBytes(), written.toByteArray())
    val values = shadowOf(app.contentResolver).insertStatements.single().contentValues
    assertEquals("report.pdf", values.getAsString(MediaStore.Downloads.DISPLAY_NAME))
    assertEquals("Download", values.getAsString(MediaStore.Downloads.RELATIVE_PATH))

    // A path that does not exist resolves with success false and an error naming the file, instead
    // of rejecting.
    val missing = save(File(source.parent, "missing.pdf").path)
    assertFalse(missing.getBoolean("success"))
    assertTrue(missing.getString("error")!!.contains("missing.pdf"))
  }

  @Test
  fun saveToDownloadsBeforeAndroid10WritesTheDownloadsFolder() {
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is a static field shared by the whole JVM, so the finally block must restore it for
    // later tests.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
    try {
      val result = save(source.path)
      assertTrue(result.getBoolean("success"))
      val saved = File(result.getString("path")!!)
      assertEquals("report.pdf", saved.name)
      assertArrayEquals(source.readBytes(), saved.readBytes())
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }

  @Test
  fun soundPlayerKeepsOnePlayerForEachUrl() {
    val players = mutableListOf<ShadowMediaPlayer>()
    ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    val ding = "https://example.org/ding.mp3"
    val tick = "https://example.org/tick.mp3"
    // MediaInfo(800, 0) gives an 800 ms duration and no preparation delay, so preparation finishes
    // without advancing the clock.
    for (url in listOf(ding, tick)) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(800, 0))
    val sound = module<SimpleSoundPlayerModule>("SimpleSoundPlayer")

    assertEquals(true, call { sound.play(ding, 0.3, it) }.value)
    assertEquals(State.STARTED, players.single().state)
    // Playing the same URL again reuses its player and only changes the volume.
    assertEquals(true, call { sound.play(ding, 0.8, it) }.value)
    assertEquals(1, players.size)
    assertEquals(0.8f, players[0].leftVolume)
    call { sound.setVolume(ding, 0.5, it) }
    assertEquals(0.5f, players[0].leftVolume)

    assertEquals(true, call { sound.stop(ding, it) }.value)
    // Stopping pauses the player and seeks it to 0, keeping the player; stopping a URL that has no
    // player resolves false.
    assertEquals(State.PAUSED, players[0].state)
    assertEquals(0, players[0].currentPositionRaw)
    assertEquals(false, call { sound.stop(tick, it) }.value)

    call { sound.play(tick, 1.0, it) }
    // release ends one player and forgets it, so a second release finds nothing. Playing ding
    // again creates a third player, and releaseAll then ends both live ones.
    assertEquals(true, call { sound.release(ding, it) }.value)
    assertEquals(State.END, players[0].state)
    assertEquals(false, call { sound.release(ding, it) }.value)
    call { sound.play(ding, 1.0, it) }
    call { sound.releaseAll(it) }
    assertEquals(listOf(State.END, State.END, State.END), players.map { it.state })

    call { sound.play(tick, 1.0, it) }
    // Destroying the React host also ends a player the module still holds.
    app.reactHost.destroy()
    assertEquals(State.END, players.last().state)
  }

  @Test
  fun soundThatFailsToLoadIsLoadedAfreshAndAPlayWhileLoadingWaits() {
    val players = mutableListOf<ShadowMediaPlayer>()
    // As on a device, seekTo or start on a player that is not prepared throws.
    ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow.apply { invalidStateBehavior = InvalidStateBehavior.ASSERT } }
    val slow = "https://example.org/slow.mp3"
    // A 100 ms preparation delay keeps the replacement player in PREPARING until the clock
    // advances.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), ShadowMediaPlayer.MediaInfo(800, 100))
    val sound = module<SimpleSoundPlayerModule>("SimpleSoundPlayer")

    call { sound.play(slow, 1.0, it) }
    // An error on the first player makes the module discard it, so the next play builds a fresh
    // one.
    players[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
    // This play creates the new player and stays pending while it prepares. The play on the next
    // line, made while loading, resolves true at once without adding a third player.
    val loading = call { sound.play(slow, 1.0, it) }
    assertEquals(true, call { sound.play(slow, 1.0, it) }.value)
    assertEquals(State.END, players[0].state)
    assertEquals(State.PREPARING, players[1].state)
    // Advancing 100 ms finishes preparation, which starts playback and settles the pending
    // promise.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    assertEquals(State.STARTED, players[1].state)
    assertEquals(true, loading.value)
    assertEquals(2, players.size)
  }

  @Test
  fun soundThatCannotBeOpenedRejectsPlayError() {
    val broken = "https://example.org/broken.mp3"
    // addException makes opening this URL throw, which play turns into a PLAY_ERROR rejection.
    ShadowMediaPlayer.addException(DataSource.toDataSource(broken), IOException("unreachable"))
    val played = call { module<SimpleSoundPlayerModule>("SimpleSoundPlayer").play(broken, 1.0, it) }
    assertTrue(played.isRejected)
    assertEquals("PLAY_ERROR", played.code)
  }
}
