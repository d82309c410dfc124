// Stand-in for React Native's bridge, with only what this project calls. getJSModule is the
// JavaScript side: every call made on a JavaScript module is recorded in jsCalls.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import java.lang.reflect.Proxy

/**
 * getJSModule only records calls instead of reaching JavaScript. ReactContextBaseJavaModule drops
 * its context and lacks React Native's getReactApplicationContext.
 */
interface NativeModule {
    fun getName(): String
}

interface JavaScriptModule

interface Promise {
    fun resolve(value: Any?)

    fun reject(code: String, message: String)
}

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

open class ReactContext(base: Context) : ContextWrapper(base) {

    internal val nativeModules = mutableMapOf<String, NativeModule>()

    /** What JavaScript received: the method's name, then its arguments. */
    val jsCalls = mutableListOf<List<Any?>>()

    /** JavaScript finds a native module under the name that its getName() returns. */
    fun getNativeModule(name: String): NativeModule? = nativeModules[name]

    fun <T : JavaScriptModule> getJSModule(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            jsCalls.add(listOf(method.name) + args.orEmpty())
            null
        })
}

class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext)

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule
