// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here. A filled banner is this plain view.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

import standin.AdServer;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize bannerAdSize;
    private AdListener adListener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers come to the listener unless the view has been destroyed in between. */
    public void loadAd(AdParam adParam) {
        AdServer.load(adId, () -> {
            if (!destroyed) adListener.onAdLoaded();
        }, () -> {
            if (!destroyed) adListener.onAdFailed(HwAds.NO_AD);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
