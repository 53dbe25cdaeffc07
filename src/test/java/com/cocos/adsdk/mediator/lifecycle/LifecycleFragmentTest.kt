/*
 * Checks that a LifecycleFragment added to a running activity calls its pause callback when the
 * activity stops, and its resume callback when the activity comes back to the foreground.
 */
package com.cocos.adsdk.mediator.lifecycle

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleFragmentTest {

    @Test
    fun pauseOnStopAndResumeOnResume() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val calls = mutableListOf<String>()
        val fragment = LifecycleFragment().apply {
            pause = { calls += "pause" }
            resume = { calls += "resume" }
        }
        controller.get().fragmentManager.beginTransaction()
            .add(fragment, LifecycleFragment.FRAGMENT_TAG).commitNow()
        // Clearing drops anything the add itself may have triggered, so only the stop and restart
        // below are counted.
        calls.clear()

        controller.pause().stop()
        assertEquals(listOf("pause"), calls)
        controller.restart().start().resume()
        assertEquals(listOf("pause", "resume"), calls)
    }
}
