package com.cocos.adsdk.mediator

import android.os.Looper
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The arguments the game was told AdMediateManager_[event] with, in order. */
fun heard(event: String): List<String> = Cocos2dxJavascriptJavaBridge.told.mapNotNull {
    // Greedy: the argument runs to the last quote-paren, so inner quotes stay; lines that don't
    // match are dropped.
    Regex("AdMediateManager_$event\\(\"(.*)\"\\)").find(it)?.groupValues?.get(1)
}

fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
