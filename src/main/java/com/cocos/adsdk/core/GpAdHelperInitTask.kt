/*
 * Initializes the Mobile Ads SDK with the application ID from the manifest metadata. It then
 * stores the activity, the banner and interstitial unit IDs, and the test flag in GpAdHelper for
 * later loads.
 */
package com.cocos.adsdk.core

import android.app.Activity
import com.cocos.adsdk.ext.getMetaDataString
import com.google.android.gms.ads.MobileAds

class GpAdHelperInitTask(
    private val context: Activity,
    private val isTest: Boolean,
) : Runnable {

    override fun run() {
        MobileAds.initialize(context,getMetaDataString(context,"ADMOB_AD_APPLICATION_ID"))

        GpAdHelper.mActivity = context
        GpAdHelper.mBannerId = getMetaDataString(context,"ADMOB_BANNER_ID")
        GpAdHelper.mInterstitialId = getMetaDataString(context,"ADMOB_INTERSTITIAL_ID")
        GpAdHelper.testMode = isTest
        // In test mode, fixed test unit IDs overwrite the values read from the metadata.
        if (isTest){
            GpAdHelper.mBannerId = "ca-app-pub-3940256099942544/6300978111"
            GpAdHelper.mInterstitialId = "ca-app-pub-3940256099942544/1033173712"
        }
    }

}
