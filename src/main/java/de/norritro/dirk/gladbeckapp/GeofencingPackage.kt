/*
 * Supplies the app's only native module: each call of createNativeModules builds a new
 * GeofencingServiceManager bound to the context it is given.
 */
package de.norritro.dirk.gladbeckapp

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Hands GeofencingServiceManager to React Native, so JavaScript finds it in NativeModules. */
class GeofencingPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(GeofencingServiceManager(reactContext))
    }
}
