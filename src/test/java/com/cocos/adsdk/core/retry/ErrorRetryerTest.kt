/*
 * Checks ErrorRetryer's interstitial retries with a load that fails every time and asks for its
 * own retry, counting runs as the main looper's clock moves.
 */
package com.cocos.adsdk.core.retry

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ErrorRetryerTest {

    private val retryer = ErrorRetryer()
    private var runs = 0

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** A load that fails every time asks for its own retry, as the ad helpers do. */
    private fun failingLoad() {
        runs++
        retryer.retryInter { failingLoad() }
    }

    @Test
    fun retriesStepByStepUpToTheLimitAndAgainAfterAReset() {
        // The first retry comes at 15 s (none at 14 s) and the second within the next 30 s. After
        // two hours the runs stop at 21: the direct call plus 20 retries.
        failingLoad()
        idle(Duration.ofSeconds(14))
        assertEquals(1, runs)
        idle(Duration.ofSeconds(1))
        assertEquals(2, runs)
        idle(Duration.ofSeconds(30))
        assertEquals(3, runs)
        idle(Duration.ofHours(2))
        assertEquals(21, runs)

        // After resetInterCount a new failing load runs at once and is retried again after 15 s:
        // 21 + 2 = 23.
        retryer.resetInterCount()
        failingLoad()
        idle(Duration.ofSeconds(15))
        assertEquals(23, runs)
    }

    @Test
    fun disabledRetriesNothing() {
        // With retries disabled only the direct call runs, however long the looper idles.
        retryer.setRetryEnable(false)
        failingLoad()
        idle(Duration.ofHours(1))
        assertEquals(1, runs)
    }
}
