package com.torlatra.push

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.torlatra.MainApplication

/**
 * Module for accessing Getui SDK from React Native
 */
class GetuiModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "GetuiModule"
    }

    override fun getName(): String = "GetuiModule"

    init {
        // Set the react context in GetuiBridge
        GetuiBridge.setReactContext(reactContext)
    }

    /**
     * Get the cached Getui Client ID
     */
    @ReactMethod
    fun getClientId(promise: Promise) {
        try {
            // This may resolve null before Getui has delivered a client id.
            promise.resolve(GetuiBridge.getClientId())
        } catch (error: Exception) {
            // The rejection carries only the message text, which may be null.
            promise.reject("GETUI_ERROR", error.message)
        }
    }

    /**
     * Register a callback for when clientId becomes available
     */
    @ReactMethod
    fun addClientIdCallback(promise: Promise) {
        try {
            val clientId = GetuiBridge.getClientId()
            // If no id is known yet, the promise stays pending until a non-blank id arrives. A
            // later call replaces it.
            if (clientId != null) {
                // Already have it, return immediately
                promise.resolve(clientId)
            } else {
                // Wait for it
                GetuiBridge.setClientIdCallback(promise)
            }
        } catch (error: Exception) {
            promise.reject("GETUI_ERROR", error.message)
        }
    }

    /**
     * Initialize Getui SDK
     */
    @ReactMethod
    fun initialize(promise: Promise) {
        try {
            // Initialization needs the application object to be MainApplication. Any other
            // application rejects.
            val application = reactApplicationContext.applicationContext as? MainApplication
            if (application != null) {
                application.initializeGetuiSdk()
                promise.resolve(true)
            } else {
                promise.reject("GETUI_ERROR", "MainApplication not available")
            }
        } catch (error: Exception) {
            promise.reject("GETUI_ERROR", error.message)
        }
    }
}
