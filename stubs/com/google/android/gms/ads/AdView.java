// Stand-in for Google Mobile Ads: not that SDK's code; written from this project's calls so that
// they run here.
// A banner: a plain View that asks standin.AdServer for its ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import standin.AdServer;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws if the ad size or unit id is unset; this stub doesn't.
     */
    public void loadAd(AdRequest request) {
        String id = adUnitId;
        AdServer.load(id, () -> adListener.onAdLoaded(), () -> adListener.onAdFailedToLoad(LoadAdError.of(id)));
    }
}
