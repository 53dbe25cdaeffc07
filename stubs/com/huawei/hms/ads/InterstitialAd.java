// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here. A filled ad is ready until shown; showing it opens it, and the
// user closes it at once.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import standin.AdServer;

public class InterstitialAd {
    private String adId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        AdServer.load(adId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, () -> adListener.onAdFailed(HwAds.NO_AD));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) return;
        loaded = false;
        AdServer.answer(() -> {
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
