/*
 * Shares Getui push state between the SDK's callback service and the React Native module. The
 * client id arrives through updateClientId and is cached. A JS caller waiting for it parks a
 * single Promise, which resolves when the id is set, or at once if the id is already known.
 * Message payloads are emitted to JS and remembered, so a later notification-click event can carry
 * the most recent one. Events go out only after setReactContext has stored a context.
 */
package com.torlatra.push

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Bridge between Getui SDK and React Native
 */
object GetuiBridge {
    private const val TAG = "GetuiBridge"

    /**
     * Once set, this id is never cleared, because blank updates are rejected.
     */
    private var clientId: String? = null
    private var reactContext: ReactApplicationContext? = null
    /**
     * Holds at most one waiting promise; a new setClientIdCallback replaces it.
     */
    private var clientIdCallback: Promise? = null
    /**
     * Holds the last non-blank payload, and click events attach whichever payload arrived last.
     */
    private var latestPayload: String? = null

    /**
     * Synchronized with updateClientId, so an id cannot arrive between storing the callback and
     * checking clientId and leave the promise pending.
     */
    @Synchronized
    fun setClientIdCallback(callback: Promise) {
        clientIdCallback = callback
        // If the id is already known, the promise resolves now and is not kept.
        clientId?.let {
            callback.resolve(it)
            clientIdCallback = null
        }
    }

    @Synchronized
    fun updateClientId(id: String?) {
        if (id.isNullOrBlank()) {
            Log.w(TAG, "updateClientId called with null or blank id")
            return
        }
        Log.d(TAG, "updateClientId: $id")
        clientId = id
        // The promise is cleared after resolving, so it is never resolved twice.
        clientIdCallback?.let { callback ->
            Log.d(TAG, "✓ Resolving pending callback with clientId: $id")
            callback.resolve(id)
            clientIdCallback = null
        }
    }

    /**
     * Returns null until a non-blank id has arrived.
     */
    fun getClientId(): String? {
        Log.d(TAG, "getClientId called, returning: $clientId")
        return clientId
    }

    fun setReactContext(context: ReactApplicationContext) {
        reactContext = context
    }

    fun updateLatestPayload(payload: String?) {
        if (payload.isNullOrBlank()) {
            return
        }
        latestPayload = payload
        Log.d(TAG, "updateLatestPayload: $payload")
    }

    /**
     * Send message data to React Native
     */
    fun sendMessageDataEvent(payload: String?) {
        if (payload.isNullOrBlank()) {
            return
        }
        updateLatestPayload(payload)
        // The payload is stored before this check, so even without a context a later click event
        // can still include it.
        reactContext?.apply {
            val params = Arguments.createMap().apply {
                putString("payload", payload)
            }
            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("GetuiReceiveMessageData", params)
        }
    }

    fun sendNotificationClickedEvent(title: String?, content: String?) {
        Log.d(TAG, "sendNotificationClickedEvent: title=$title, content=$content")
        reactContext?.apply {
            val params = Arguments.createMap().apply {
                // A missing title or content becomes an empty string, so JS always sees both keys;
                // payload is left out when none is stored.
                putString("title", title ?: "")
                putString("content", content ?: "")
                latestPayload
                    ?.takeIf { it.isNotBlank() }
                    ?.let { putString("payload", it) }
            }
            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("GetuiNotificationClicked", params)
        }
    }
}
