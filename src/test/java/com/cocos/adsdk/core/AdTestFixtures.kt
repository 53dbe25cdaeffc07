package com.cocos.adsdk.core

import android.app.Activity
import android.os.Bundle
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.robolectric.Shadows.shadowOf

/** The game's events, in order, since the last call. */
fun toldMaxEvents() = Cocos2dxJavascriptJavaBridge.told.map { it.substringAfter("window.MaxAdHelper_").substringBefore(" ") }
    .also { Cocos2dxJavascriptJavaBridge.told.clear() }

/** The game's calls, as `event("args")`, in order, since the last call. */
fun toldCalls() = Cocos2dxJavascriptJavaBridge.told.map { it.substringAfter("&& window.").removeSuffix(";") }
    .also { Cocos2dxJavascriptJavaBridge.told.clear() }

/** The app's meta-data, as a game's manifest gives the ad ids. */
fun Activity.setAdMetaData(vararg pairs: Pair<String, Any>) {
    // This replaces the whole meta-data Bundle, so keys set by an earlier call are lost.
    shadowOf(packageManager).getInternalMutablePackageInfo(packageName).applicationInfo.metaData = Bundle().apply {
        // Booleans stay Booleans. Every other value is put as its text, e.g. 5000 as "5000".
        pairs.forEach { (key, value) -> if (value is Boolean) putBoolean(key, value) else putString(key, "$value") }
    }
}
