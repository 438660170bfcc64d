package com.torlatra

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class SimpleSoundPlayerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "SimpleSoundPlayer"
    }

    /**
     * One player per URL string. Calling play again with the same URL reuses the stored player
     * instead of creating another.
     */
    private val audioPlayers = ConcurrentHashMap<String, MediaPlayer>()
    private val preparingUrls = ConcurrentHashMap.newKeySet<String>()
    private var defaultVolume: Float = 0.5f

    @ReactMethod
    fun play(urlString: String, volume: Double, promise: Promise) {
        try {
            val audioPlayer = audioPlayers[urlString]
            if (audioPlayer != null) {
                // Reuse existing player
                audioPlayer.setVolume(volume.toFloat(), volume.toFloat())
                // A player still preparing starts on its own once prepared.
                if (urlString !in preparingUrls) {
                    audioPlayer.seekTo(0)
                    audioPlayer.start()
                }
                promise.resolve(true)
                return
            }

            // Create new MediaPlayer
            val player = MediaPlayer()
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )

            // A bad or unreachable URL can throw IOException here; the player is released and the
            // error reported through the catch below.
            try {
                player.setDataSource(urlString)
            } catch (e: Exception) {
                player.release()
                throw e
            }
            player.setVolume(volume.toFloat(), volume.toFloat())
            // Playback starts only after prepareAsync finishes on its own; the promise resolves then.
            player.setOnPreparedListener { mp ->
                preparingUrls.remove(urlString)
                mp.start()
                promise.resolve(true)
            }
            player.setOnCompletionListener { mp ->
                mp.seekTo(0) // Reset for replay capability
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards. The failed player is dropped and released, so the
            // next play for this URL starts afresh.
            player.setOnErrorListener { mp, what, extra ->
                audioPlayers.remove(urlString, mp)
                preparingUrls.remove(urlString)
                mp.release()
                promise.reject("PLAY_ERROR", "MediaPlayer error: what=$what, extra=$extra")
                true
            }

            // Prepare asynchronously to avoid blocking
            preparingUrls.add(urlString)
            player.prepareAsync()
            // The player is stored as soon as preparation starts; the promise settles when it
            // finishes, resolved once playing or rejected by the error listener.
            audioPlayers[urlString] = player
        } catch (e: IOException) {
            promise.reject("PLAY_ERROR", "Failed to play sound: ${e.message}", e)
        } catch (e: Exception) {
            promise.reject("PLAY_ERROR", "Unexpected error: ${e.message}", e)
        }
    }

    @ReactMethod
    fun setVolume(urlString: String, volume: Double, promise: Promise) {
        val audioPlayer = audioPlayers[urlString]
        if (audioPlayer != null) {
            audioPlayer.setVolume(volume.toFloat(), volume.toFloat())
            promise.resolve(true)
        } else {
            // Store as default volume; no player reads it, so nothing was set
            defaultVolume = volume.toFloat()
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun stop(urlString: String, promise: Promise) {
        val audioPlayer = audioPlayers[urlString]
        if (audioPlayer != null) {
            // Only a playing player is paused and rewound. The promise resolves true whenever a
            // player exists and false only when none does.
            if (audioPlayer.isPlaying) {
                audioPlayer.pause()
                audioPlayer.seekTo(0) // Reset for replay
            }
            promise.resolve(true)
        } else {
            // No player for this URL, nothing to stop
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun release(urlString: String, promise: Promise) {
        val audioPlayer = audioPlayers[urlString]
        if (audioPlayer != null) {
            // A released player cannot be reused, so it is also dropped from the map.
            audioPlayer.release()
            audioPlayers.remove(urlString)
            promise.resolve(true)
        } else {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun releaseAll(promise: Promise) {
        for (player in audioPlayers.values) {
            player.release()
        }
        audioPlayers.clear()
        promise.resolve(true)
    }

    /**
     * Frees every player when the React instance is torn down.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Clean up all players
        for (player in audioPlayers.values) {
            player.release()
        }
        audioPlayers.clear()
    }
}
