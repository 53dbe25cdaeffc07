package com.cocos.adsdk.core

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared by the GpIronAdManager tests: an activity whose app has AdMob ids, after the game's init. */
internal fun startGpIron(isTest: Boolean = false): Activity {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The helpers read their AdMob ids from this application metadata.
    shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
        .applicationInfo.metaData = Bundle().apply {
            putString("ADMOB_BANNER_ID", "gp-banner")
            putString("ADMOB_INTERSTITIAL_ID", "gp-inter")
        }
    // Idling after init lets the initial loads finish before any test step.
    GpIronAdManager.init(activity, isTest)
    idle()
    return activity
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()
