/*
 * Runs the app as a device would and prints the results instead of asserting them. The host builds
 * the module, and both permissions are granted. Two 200 m regions are started on one longitude.
 * The device then steps north, and after stopMonitoring it steps back. After each step the main
 * looper is drained so the broadcast is delivered, and the JavaScript calls are printed and
 * cleared.
 */
package de.norritro.dirk.gladbeckapp

import android.Manifest
import android.os.Looper
import com.facebook.react.bridge.Promise
import com.google.android.gms.location.ShadowLocationServices
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The example start (mvn -B test -Dtest=GeofencingExample): it does the host's part, then walks the
 * stand-in device through two overlapping regions and prints what JavaScript receives.
 */
@RunWith(RobolectricTestRunner::class)
class GeofencingExample {

    @Test
    fun walkThroughTwoRegions() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // Both are needed, because the shadow client fails addGeofences without
        // ACCESS_BACKGROUND_LOCATION.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val reactInstanceManager = app.reactNativeHost.reactInstanceManager
        reactInstanceManager.createReactContextInBackground()
        val reactContext = reactInstanceManager.currentReactContext!!
        val geofencing = reactContext.getNativeModule("GeofencingServiceManager") as GeofencingServiceManager

        // The centres are 0.002° apart, about 222 m. With 200 m radii (about 0.0018°), the market
        // covers 51.5682 to 51.5718 and the church covers 51.5702 to 51.5738, so the two overlap.
        for ((id, latitude) in listOf("market" to 51.570f, "church" to 51.572f)) {
            geofencing.startMonitoring(id, latitude, 6.98f, 200f, object : Promise {
                override fun resolve(value: Any?) = println("startMonitoring($id) resolved: $value")

                override fun reject(code: String, message: String) = println("startMonitoring($id) rejected: $code $message")
            })
        }
        // Runs what was posted to the main thread so the promises settle before the walk begins.
        shadowOf(Looper.getMainLooper()).idle()

        fun walk(vararg latitudes: Double) = latitudes.forEach { latitude ->
            ShadowLocationServices.moveDeviceTo(latitude, 6.98)
            shadowOf(Looper.getMainLooper()).idle()
            println("device at $latitude, 6.98: JavaScript received ${reactContext.jsCalls}")
            // Cleared so each printed line shows only what that step caused.
            reactContext.jsCalls.clear()
        }
        // 51.571 is about 111 m from each centre, so both enter. 51.5735 is about 390 m from the
        // market and 170 m from the church, so only the market exits. 51.58 is about 890 m from
        // the church, so it exits too.
        walk(51.571, 51.5735, 51.58)
        geofencing.stopMonitoring()
        println("stopMonitoring()")
        // 51.56 is over 1 km from both centres. 51.571 is inside both again, so any enter printed
        // here would come from fences still registered after stopMonitoring.
        walk(51.56, 51.571)
    }
}
