package com.cocos.adsdk.ext

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

private const val TAG = "CocosAdSdk"

private val uiHandler = Handler(Looper.getMainLooper())

/**
 * Tells the game of an event: calls the game's global JS function [method] with [args] as its one
 * string argument.
 */
fun callCocosUnityMethod(method: String, args: String) {
    // JSONObject.quote turns args into a JS string literal with its quotes escaped. The
    // window.$method && guard skips a game that defines no such function.
    callCocosAppActivityStaticMethod("window.$method && window.$method(${JSONObject.quote(args)});")
}

/**
 * Runs a JS statement in the Cocos game, on the engine's GL thread. The engine is reached by
 * reflection, since a game has only one engine; without it the statement is only logged.
 */
fun callCocosAppActivityStaticMethod(js: String) {
    Log.d(TAG, "to game: $js")
    try {
        val bridge = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge")
        // evalString is looked up when the Runnable runs on the GL thread, so a failure there is
        // not caught by this try.
        val eval = Runnable { bridge.getMethod("evalString", String::class.java).invoke(null, js) }
        Class.forName("org.cocos2dx.lib.Cocos2dxHelper")
            .getMethod("runOnGLThread", Runnable::class.java).invoke(null, eval)
    } catch (e: ReflectiveOperationException) {
        Log.w(TAG, "no Cocos engine: $e")
    }
}

/** A log line tagged with the caller's class. */
fun Any.printThis(context: String) {
    Log.d(TAG, "${javaClass.simpleName}: $context")
}

/**
 * The extension and this function would both be printThis(Object, String) on the JVM. The rename
 * keeps the two apart.
 */
@JvmName("printThisOf")
fun printThis(any: Any, context: String) = any.printThis(context)

/** Runs [block] on the main thread: at once when called there, else posted to it. */
fun runOnUi(block: () -> Unit) {
    // On the main thread the block runs before the caller goes on. From any other thread it runs
    // later.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else uiHandler.post(block)
}

/** Listener methods that are not overridden do nothing and return their type's default. */
val NO_OP_HANDLER = InvocationHandler { proxy, method, args ->
    when (method.name) {
        "equals" -> proxy === args?.get(0)
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> "NoOp@" + method.declaringClass.simpleName
        else -> when (method.returnType) {
            // Primitive returns need a value, because a null returned for them fails when the
            // proxy unboxes it.
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            else -> null
        }
    }
}

/** A callback of interface [T] whose every method does nothing. */
inline fun <reified T> emptyCallback(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), NO_OP_HANDLER) as T

/**
 * Every value is put as a String, and a later pair with the same key replaces an earlier one.
 */
fun bundleOf(vararg pairs: Pair<String, String>): Bundle = Bundle().apply {
    pairs.forEach { (key, value) -> putString(key, value) }
}
