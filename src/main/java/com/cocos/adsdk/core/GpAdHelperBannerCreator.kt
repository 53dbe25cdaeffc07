/*
 * Creates a hidden, standard-size banner AdView for the stored unit ID, attaches its listener and
 * starts loading it before returning it.
 */
package com.cocos.adsdk.core

import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

val GpAdHelperBannerCreator: () -> AdView = {
    val view = AdView(GpAdHelper.mActivity)
    view.visibility = View.GONE
    view.adUnitId = GpAdHelper.mBannerId
    view.adSize = AdSize.BANNER
    view.adListener = GpAdHelperBannerListener(view)
    GpAdHelper.loadBanner(view)
    view
}
