// Stand-in for React Native's host (react-android needs Hermes and a device's JNI libraries, which
// no JVM loads). It holds only what this project calls; loading the JS bundle is
// createReactContextInBackground().
package com.facebook.react

import android.app.Application
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

/**
 * Builds the context and modules synchronously, so currentReactContext is set on return. In React
 * Native the context arrives later, after loading in the background.
 */
interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

abstract class ReactNativeHost(private val application: Application) {

    val reactInstanceManager: ReactInstanceManager by lazy { ReactInstanceManager(application, getPackages()) }

    protected abstract fun getPackages(): List<ReactPackage>
}

class ReactInstanceManager(private val application: Application, private val packages: List<ReactPackage>) {

    /** Null until the JS bundle has loaded. */
    var currentReactContext: ReactContext? = null
        private set

    /** Makes the React context and the native modules of every package, as loading the bundle does. */
    fun createReactContextInBackground() {
        val reactContext = ReactApplicationContext(application)
        packages.flatMap { it.createNativeModules(reactContext) }.forEach { reactContext.nativeModules[it.getName()] = it }
        currentReactContext = reactContext
    }
}
