/*
 * Forwards each banner lifecycle event of the AdView to the game as a named callback and updates
 * the test counters in GpAdHelper. When a load fails, the error retryer is given a reload of the
 * same view. When a load succeeds, the retry count is reset, the banner is marked as loaded, and
 * the banner may be shown at once.
 */
package com.cocos.adsdk.core

import com.cocos.adsdk.constant.GameConfig
import com.cocos.adsdk.ext.callCocosAppActivityStaticMethod
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.printThis
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class GpAdHelperBannerListener(private val view: AdView) : AdListener() {

    override fun onAdClosed() {
        super.onAdClosed()
        callCocosUnityMethod("onAdClosed_banner_callback_gp", "")
    }


    override fun onAdClicked() {
        super.onAdClicked()
        callCocosUnityMethod("onAdClicked_banner_callback_gp", "")
    }

    /**
     * 广告打开回调
     */
    override fun onAdOpened() {
        super.onAdOpened()
        // Passes a script string to the game side before the named banner-opened callback.
        callCocosAppActivityStaticMethod("window.bannerOpenListener();")
        callCocosUnityMethod("onAdOpened_banner_callback_gp", "")
        GpAdHelper.test_gp_banner_ad_load_open_count += 1
    }

    override fun onAdFailedToLoad(error: LoadAdError?) {
        super.onAdFailedToLoad(error)
        callCocosUnityMethod("onAdFailedToLoad_banner_callback_gp", "")
        printThis(
            this,
            "Banner onAdFailedToLoad code -> ${error?.code} message -> ${error?.message}"
        )
        GpAdHelper.test_gp_banner_ad_fail_count += 1
        // The retry lambda reloads this listener's own view, so retries reuse the same AdView
        // instead of building a new one.
        GpAdHelper.errorRetryer.retryBanner { GpAdHelper.loadBanner(view) }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        callCocosUnityMethod("onAdLoaded_banner_callback_gp", "")
        GpAdHelper.test_gp_banner_ad_load_suc_count += 1
        GpAdHelper.errorRetryer.resetBannerCount()
        GpAdHelper.bannerLoaded = true
        // 广告加载的时候, 是否显示广告
        if (GameConfig.onAdLoadShowBannerEnable && GpAdHelper.showBannerEnable){
            printThis(this,"onAdLoaded showBanner "+GameConfig.screenOrientationType)
            GpAdHelper.showBanner(GpAdHelper.mActivity, GameConfig.screenOrientationType)
        }
    }

}
