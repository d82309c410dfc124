// Stand-in for React Native's event emitter module: only the JavaScript interface this project calls.
package com.facebook.react.modules.core

import com.facebook.react.bridge.JavaScriptModule

/**
 * Not a NativeModule, unlike React Native's.
 */
class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter : JavaScriptModule {
        fun emit(eventName: String, data: Any?)
    }
}
