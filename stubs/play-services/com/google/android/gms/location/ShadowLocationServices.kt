// Stand-in for Google Play services' location service, a device service that this machine lacks.
// It is a Robolectric shadow of LocationServices.getGeofencingClient: the client it returns keeps
// geofences as the service does, and moveDeviceTo sends their transitions through the
// PendingIntent, with the extras that GeofencingEvent.fromIntent reads. Its state belongs to the
// application, which Robolectric makes anew for each test, so each test starts fresh.
package com.google.android.gms.location

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.WeakHashMap

/**
 * On each move the shadow compares each fence's stored inside flag with the new distance and
 * broadcasts only the changes. It never reads a fence's expiration or loitering delay, whereas
 * Play services drops expired fences and honours the delay.
 */
@Implements(LocationServices::class)
class ShadowLocationServices {

    private class Fence(val geofence: Geofence, var inside: Boolean)

    private class Client(private val context: Context) : GeofencingClient {

        override fun addGeofences(request: GeofencingRequest, pendingIntent: PendingIntent): Task<Void> {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return Tasks.forException(ApiException(Status(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION)))
            }
            val fences = service.registered.getOrPut(pendingIntent) { mutableMapOf() }
            val added = request.geofences.map { Fence(it, service.isInside(it)) }
            added.forEach { fences[it.geofence.requestId] = it }
            // Only the enter initial trigger is acted on. INITIAL_TRIGGER_DWELL and dwell
            // transitions are never sent here, though Play services sends them.
            if (request.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0) {
                service.send(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, added.filter { it.inside })
            }
            return Tasks.forResult(null)
        }

        override fun removeGeofences(pendingIntent: PendingIntent): Task<Void> {
            service.registered.remove(pendingIntent)
            return Tasks.forResult(null)
        }

        /**
         * Throws here, whereas Play services removes the fences with these request ids.
         */
        override fun removeGeofences(requestIds: List<String>): Task<Void> = throw UnsupportedOperationException()

        override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()
    }

    private class Service {
        val registered = mutableMapOf<PendingIntent, MutableMap<String, Fence>>()
        var device: Location? = null

        fun isInside(geofence: Geofence): Boolean {
            val place = device ?: return false
            val distance = FloatArray(1)
            Location.distanceBetween(place.latitude, place.longitude, geofence.latitude, geofence.longitude, distance)
            return distance[0] <= geofence.radius
        }

        fun send(pendingIntent: PendingIntent, transition: Int, fences: List<Fence>) {
            val geofences = fences.map { it.geofence }.filter { it.transitionTypes and transition != 0 }
            if (geofences.isEmpty()) return
            val marshalled = geofences.map { geofence ->
                val parcel = Parcel.obtain()
                (geofence as Parcelable).writeToParcel(parcel, 0)
                parcel.marshall().also { parcel.recycle() }
            }
            val fillIn = Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(marshalled))
                .putExtra("com.google.android.location.intent.extra.triggering_location", device)
            pendingIntent.send(RuntimeEnvironment.getApplication(), 0, fillIn)
        }
    }

    companion object {
        private val services = WeakHashMap<Application, Service>()
        private val service get() = services.getOrPut(RuntimeEnvironment.getApplication()) { Service() }

        @JvmStatic
        @Implementation
        fun getGeofencingClient(context: Context): GeofencingClient = Client(context)

        /** Puts the device at a place, and sends the transitions of the geofences it entered or left. */
        @JvmStatic
        fun moveDeviceTo(latitude: Double, longitude: Double) {
            service.device = Location("stand-in").also {
                it.latitude = latitude
                it.longitude = longitude
            }
            service.registered.forEach { (pendingIntent, fences) ->
                val changed = fences.values.filter { it.inside != service.isInside(it.geofence) }
                changed.forEach { it.inside = !it.inside }
                service.send(pendingIntent, Geofence.GEOFENCE_TRANSITION_ENTER, changed.filter { it.inside })
                service.send(pendingIntent, Geofence.GEOFENCE_TRANSITION_EXIT, changed.filter { !it.inside })
            }
        }
    }
}
