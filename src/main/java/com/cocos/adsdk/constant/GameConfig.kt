/*
 * Holds process-wide mutable settings; @Volatile makes each write visible to other threads.
 */
package com.cocos.adsdk.constant

import android.content.res.Configuration

internal object GameConfig {
    @Volatile
    var onAdLoadShowBannerEnable :Boolean = false
    @Volatile
    var screenOrientationType = Configuration.ORIENTATION_PORTRAIT
}
