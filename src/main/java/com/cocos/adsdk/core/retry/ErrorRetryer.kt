package com.cocos.adsdk.core.retry

import android.os.Handler
import android.os.Looper

/**
 * Retries failed ad loads, one count per ad type: the n-th retry in a row runs n × 15 s after its
 * failure, and after 20 in a row no more are made until a success resets the count.
 */
class ErrorRetryer {

    private val mHandler = Handler(Looper.getMainLooper())
    private var retryEnable = true
    private var interCount = 0
    private var bannerCount = 0
    private var rewardCount = 0

    /**
     * Turning retries off keeps the counts. Retries that are already posted still run.
     */
    fun setRetryEnable(enable: Boolean) {
        retryEnable = enable
    }

    fun retryInter(action: () -> Unit) {
        interCount = retry(interCount, action)
    }

    fun retryBanner(action: () -> Unit) {
        bannerCount = retry(bannerCount, action)
    }

    fun retryReward(action: () -> Unit) {
        rewardCount = retry(rewardCount, action)
    }

    fun resetInterCount() {
        interCount = 0
    }

    fun resetBannerCount() {
        bannerCount = 0
    }

    fun resetRewardCount() {
        rewardCount = 0
    }

    private fun retry(count: Int, action: () -> Unit): Int {
        // When retries are off or the count has reached 20, the count comes back unchanged and
        // nothing is posted.
        if (!retryEnable || count >= MAX_RETRY) return count
        // For example, count 0 waits 15 s, count 2 waits 45 s, and the 20th retry (count 19) waits
        // 300 s.
        mHandler.postDelayed(action, (count + 1) * STEP_MILLIS)
        return count + 1
    }

    companion object {
        private const val MAX_RETRY = 20
        private const val STEP_MILLIS = 15 * 1000L
    }
}
