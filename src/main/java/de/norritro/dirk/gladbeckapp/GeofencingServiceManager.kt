/*
 * A React Native module that lets JavaScript register circular geofences with Play services and
 * remove them. startMonitoring checks fine-location permission and builds one geofence that
 * reports enter and exit. It settles the promise when the add task completes. Every add and the
 * removal use the same PendingIntent, aimed at GeofenceBroadcastReceiver, so stopMonitoring
 * removes every geofence added through this module.
 */
package de.norritro.dirk.gladbeckapp

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import android.util.Log

class GeofencingServiceManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(reactContext)
    /**
     * The context is kept for the permission check and for building the PendingIntent.
     */
    private val context = reactContext

    /**
     * JavaScript looks up this module by this exact name.
     */
    override fun getName(): String {
        return "GeofencingServiceManager"
    }

    @ReactMethod
    fun startMonitoring(geofenceId: String, latitude: Float, longitude: Float, radius: Float, promise: Promise) {
        // Only fine location is checked, and the promise is rejected before the client is called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            promise.reject("PERMISSION_ERROR", "Location permission not granted")
            return
        }

        // Define the geofence
        val geofence = Geofence.Builder()
            .setRequestId(geofenceId)
            .setCircularRegion(
                latitude.toDouble(),
                longitude.toDouble(),
                radius // Geofence radius in meters
            )
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

        // Define the geofencing request
        val geofencingRequest = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofence(geofence)
            .build()

        // Because of INITIAL_TRIGGER_ENTER, a device already inside the circle gets an enter event
        // soon after the add. Adding again with an existing request id replaces that geofence.
        geofencingClient.addGeofences(geofencingRequest, getGeofencePendingIntent())
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("Geofencing", "Added geofence successfully --- " + geofenceId)

                    promise.resolve("Geofence monitoring started successfully.")
                } else {
                    // The task's exception is not passed on, so JavaScript only sees this fixed
                    // message.
                    promise.reject("GEOFENCE_ERROR", "Failed to start geofence monitoring.")
                }
            }
    }

    @ReactMethod
    fun stopMonitoring() {
        geofencingClient.removeGeofences(getGeofencePendingIntent())
    }

    private fun getGeofencePendingIntent(): PendingIntent {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        // Request code 0 and an identical Intent give the same PendingIntent on every call.
        // FLAG_MUTABLE lets Play services add the geofencing event extras that the receiver reads.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
