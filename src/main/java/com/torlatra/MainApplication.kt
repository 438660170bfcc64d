/*
 * Sets up the whole application. It builds the React host with the autolinked packages plus five
 * added by hand, loads React Native at process start, and starts Getui push only when asked.
 * initializeGetuiSdk is synchronized and guarded by a flag, so repeated calls do the work once. It
 * first makes sure the notification channel exists, then initializes PushManager and registers the
 * intent service. The flag is set only after both steps succeed, so a failure is rethrown and a
 * later call tries again. The companion holds the channel constants and a foreground check.
 */
package com.torlatra

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import android.util.Log
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.torlatra.push.FcmPackage
import com.torlatra.push.GetuiIntentService
import com.torlatra.push.GetuiPackage
import com.torlatra.wechat.WechatPackage
import com.igexin.sdk.PushManager

class MainApplication : Application(), ReactApplication {

  /**
   * lazy builds the host once, on first access, and every later access reuses it.
   */
  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packageList =
        PackageList(this).packages.apply {
          // Packages that cannot be autolinked yet are added manually here
          add(FcmPackage())
          add(GetuiPackage())
          add(WechatPackage())
          add(MediaStorePackage())
          add(SimpleSoundPlayerPackage())
        },
    )
  }

  /**
   * Read and written only inside the synchronized initializer.
   */
  @Volatile
  private var isGetuiInitialized = false

  override fun onCreate() {
    super.onCreate()
    ReactNativeApplicationEntryPoint.loadReactNative(this)
  }

  /**
   * Initialize Getui SDK. This should be called before any Getui operations.
   */
  @Synchronized
  fun initializeGetuiSdk() {
    if (isGetuiInitialized) {
      // Already initialized
      return
    }

    // The channel is ensured before the SDK starts, and this happens on every first successful
    // attempt.
    ensurePushNotificationChannel()

    try {
      PushManager.getInstance().initialize(this)
      PushManager.getInstance().registerPushIntentService(
        this,
        GetuiIntentService::class.java
      )
      isGetuiInitialized = true
      Log.i("MainApplication", "Getui initialized lazily")
    } catch (e: Exception) {
      Log.e("MainApplication", "Error initializing Getui", e)
      // The flag stays false, so the next call retries the full initialization.
      throw e
    }
  }

  fun ensurePushNotificationChannel() {
    // If the manager is unavailable, this returns silently and no channel is created.
    val notificationManager = getSystemService(NotificationManager::class.java) ?: return

    val soundUri = Uri.parse("android.resource://$packageName/raw/$notificationSoundName")
    val audioAttributes = AudioAttributes.Builder()
      .setUsage(AudioAttributes.USAGE_NOTIFICATION)
      .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
      .build()

    // A channel's sound cannot be changed once the channel is created, so a missing or different
    // sound leads to deleting the channel and creating it again under the same id.
    val existingChannel: NotificationChannel? = notificationManager.getNotificationChannel(pushChannelId)
    val existingSound = existingChannel?.sound

    // Recreate the channel when its sound is missing or differs
    if (existingSound == null || existingSound.toString() != soundUri.toString()) {
      if (existingChannel != null) {
        notificationManager.deleteNotificationChannel(pushChannelId)
      }

      val channel = NotificationChannel(
        pushChannelId,
        pushChannelName,
        NotificationManager.IMPORTANCE_HIGH
      ).apply {
        description = "Growup push notifications"
        setSound(soundUri, audioAttributes)
      }

      // When the stored sound already matches, nothing here runs, so the existing channel is left
      // as it is.
      notificationManager.createNotificationChannel(channel)
    }
  }

  companion object {
    const val pushChannelId = "growup_default"
    const val notificationSoundName = "notify"
    const val pushChannelName = "Growup Notifications"

    /**
     * getMyMemoryState fills in this process's importance. The result is true only for
     * IMPORTANCE_FOREGROUND, and any other level gives false.
     */
    fun isAppInForeground(): Boolean {
      val appProcessInfo = ActivityManager.RunningAppProcessInfo()
      ActivityManager.getMyMemoryState(appProcessInfo)
      return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
  }
}
