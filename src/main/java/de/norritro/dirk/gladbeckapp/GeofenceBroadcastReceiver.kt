/*
 * Receives geofence broadcasts from Google Play services and passes each triggering geofence's
 * request id to JavaScript as an onEnterRegion or onExitRegion device event. onReceive checks the
 * decoded event first. sendEvent then looks up the running React context through getReactContext
 * and emits on RCTDeviceEventEmitter. If no React context is running, the event is logged and
 * dropped, not queued.
 */
package de.norritro.dirk.gladbeckapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "GeofenceBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent == null) {
            Log.e(TAG, "Geofencing event is null")
            return
        }

        if (geofencingEvent.hasError()) {
            Log.e(TAG, "Geofence error: ${geofencingEvent.errorCode}")
            return
        }

        // Each triggering geofence gets its own event; when none trigger, none is sent.
        val triggeringGeofences = geofencingEvent.triggeringGeofences.orEmpty()

        // Only enter and exit are handled; dwell or any other value reaches the else branch and is
        // only logged.
        when (val transitionType = geofencingEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                Log.d(TAG, "Geofence enter event")
                triggeringGeofences.forEach { sendEvent(context, "onEnterRegion", it.requestId) }
            }

            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                Log.d(TAG, "Geofence exit event")
                triggeringGeofences.forEach { sendEvent(context, "onExitRegion", it.requestId) }
            }

            else -> Log.e(TAG, "Unknown geofence transition: $transitionType")
        }
    }

    /**
     * params is the geofence's request id, which is the geofenceId that startMonitoring gave to
     * setRequestId.
     */
    private fun sendEvent(context: Context, eventName: String, params: String) {
        val reactContext = getReactContext(context)
        if (reactContext == null) {
            Log.e(TAG, "ReactContext is null, cannot send event")
            return
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    private fun getReactContext(context: Context): ReactContext? {
        return try {
            // If the application does not implement ReactApplication, this cast throws, and the
            // catch turns that into null.
            val appContext = context.applicationContext as ReactApplication
            val reactInstanceManager = appContext.reactNativeHost.reactInstanceManager
            // This may be null while no React instance exists, so sendEvent checks for null before
            // emitting.
            reactInstanceManager.currentReactContext
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get ReactContext", e)
            null
        }
    }
}
