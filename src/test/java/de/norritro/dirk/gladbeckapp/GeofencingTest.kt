/*
 * Checks the geofencing module against the Play services shadow and the recording React context.
 * The tests cover the permission and registration answers of the promise, and enter and exit
 * events that carry the region id. They also check that events stop after stopMonitoring, that
 * each triggering fence gets its own event, and that nothing is sent while no bundle is loaded.
 * Robolectric gives each test a new application, so neither fences nor recorded calls carry over
 * from one test to the next.
 */
package de.norritro.dirk.gladbeckapp

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.ShadowLocationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the jobs as JavaScript does: through MainApplication's React host and the manifest's receiver. */
@RunWith(RobolectricTestRunner::class)
class GeofencingTest {

    /**
     * The shadow keys its fences by this application, so each test starts with none.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Records how a promise settled, as JavaScript would see it. */
    private class JsPromise : Promise {
        // Stays null until the promise settles. Then it holds the method name followed by its
        // arguments, so one assertEquals checks both the outcome and the text.
        var settled: List<Any?>? = null

        override fun resolve(value: Any?) {
            settled = listOf("resolve", value)
        }

        override fun reject(code: String, message: String) {
            settled = listOf("reject", code, message)
        }
    }

    /**
     * Loads the bundle through the host, as the app does at startup. The module is then looked up
     * by name in the returned context.
     */
    private fun loadBundle(): ReactContext {
        val reactInstanceManager = (app as MainApplication).reactNativeHost.reactInstanceManager
        reactInstanceManager.createReactContextInBackground()
        return reactInstanceManager.currentReactContext!!
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    private fun ReactContext.geofencing() = getNativeModule("GeofencingServiceManager") as GeofencingServiceManager

    /**
     * The doubles are narrowed to Float, the type startMonitoring takes. The looper is idled
     * before reading the promise, because the answer arrives through callbacks run on the main
     * thread. The result is null if nothing settled.
     */
    private fun GeofencingServiceManager.start(id: String, latitude: Double, longitude: Double, radius: Float): List<Any?>? {
        val promise = JsPromise()
        startMonitoring(id, latitude.toFloat(), longitude.toFloat(), radius, promise)
        shadowOf(Looper.getMainLooper()).idle()
        return promise.settled
    }

    /**
     * Idles after the move so the transition broadcast is handled before the caller reads jsCalls.
     */
    private fun moveDeviceTo(latitude: Double, longitude: Double) {
        ShadowLocationServices.moveDeviceTo(latitude, longitude)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This is the shape jsCalls records for an emit on the device event emitter: the method name,
     * the event name, then the region id as data.
     */
    private fun emit(event: String, id: String) = listOf("emit", event, id)

    @Test
    fun startRegistersTheModuleThatRejectsWithoutLocationPermission() {
        // loadBundle casts the application to MainApplication, so this confirms Robolectric built
        // the manifest's class.
        assertTrue(app is MainApplication)
        val module = loadBundle().geofencing()

        assertEquals(listOf("reject", "PERMISSION_ERROR", "Location permission not granted"), module.start("a", 51.57, 6.98, 100f))
    }

    @Test
    fun startMonitoringSettlesWithPlayServicesAnswer() {
        val module = loadBundle().geofencing()
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        // Fine location alone gets past the permission check, but the shadow client still fails
        // for lack of background location. That failure must come back as GEOFENCE_ERROR, not
        // PERMISSION_ERROR.
        assertEquals(listOf("reject", "GEOFENCE_ERROR", "Failed to start geofence monitoring."), module.start("a", 51.57, 6.98, 100f))

        grant(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // Starting the same id again is accepted, because the shadow replaces a fence by its
        // request id.
        assertEquals(listOf("resolve", "Geofence monitoring started successfully."), module.start("a", 51.57, 6.98, 100f))
    }

    @Test
    fun crossingTheGivenRadiusSendsEnterThenExitWithTheId() {
        val reactContext = loadBundle()
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        reactContext.geofencing().start("townhall", 51.57, 6.98, 500f)

        moveDeviceTo(51.5727, 6.98) // about 300 m north: inside 500 m, beyond 100 m
        // 0.03° north is about 3.3 km from the centre, far outside, so the exit is sent.
        moveDeviceTo(51.60, 6.98)

        assertEquals(listOf(emit("onEnterRegion", "townhall"), emit("onExitRegion", "townhall")), reactContext.jsCalls)
    }

    @Test
    fun stopMonitoringEndsRegionEvents() {
        val reactContext = loadBundle()
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        reactContext.geofencing().start("townhall", 51.57, 6.98, 100f)

        reactContext.geofencing().stopMonitoring()
        // The device stands at the centre, so an enter would arrive if the fence were still
        // registered.
        moveDeviceTo(51.57, 6.98)

        assertEquals(emptyList<Any>(), reactContext.jsCalls)
    }

    @Test
    fun eachTriggeringGeofenceGetsItsOwnEventAndNoneGetsNone() {
        val reactContext = loadBundle()
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        reactContext.geofencing().start("market", 51.57, 6.98, 300f)
        // The centres are 0.001°, about 111 m, apart, so the two 300 m regions overlap widely.
        reactContext.geofencing().start("church", 51.571, 6.98, 300f)

        // This point is about 56 m from each centre, so one move turns both fences inside.
        moveDeviceTo(51.5705, 6.98)
        // A hand-made exit broadcast with an empty geofence list must lead to no call at all.
        GeofenceBroadcastReceiver().onReceive(app, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
            .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList<ByteArray>()))

        assertEquals(listOf(emit("onEnterRegion", "market"), emit("onEnterRegion", "church")), reactContext.jsCalls)
    }

    @Test
    fun eventBeforeTheBundleHasLoadedIsDropped() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The module gets a context the host never loaded, so the host's currentReactContext stays
        // null.
        val unloaded = ReactApplicationContext(app)
        GeofencingPackage().createNativeModules(unloaded).single().let { (it as GeofencingServiceManager).start("a", 51.57, 6.98, 100f) }

        // Standing at the centre fires an enter while no bundle is loaded.
        moveDeviceTo(51.57, 6.98)

        assertNull((app as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext)
        // Nothing may be recorded, either through the host or on the context the module was given.
        assertEquals(emptyList<Any>(), unloaded.jsCalls)
    }
}
