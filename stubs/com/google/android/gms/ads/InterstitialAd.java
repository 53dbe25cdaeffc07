// Stand-in for Google Mobile Ads: not that SDK's code; written from this project's calls so that
// they run here.
// Ready once filled, until shown; showing calls opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdServer;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * With no unit id set, the SDK throws; here the load fails instead.
     */
    public void loadAd(AdRequest request) {
        String id = adUnitId;
        AdServer.load(id, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, () -> adListener.onAdFailedToLoad(LoadAdError.of(id)));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdServer.answer(() -> adListener.onAdOpened());
        AdServer.answer(() -> adListener.onAdClosed());
    }
}
