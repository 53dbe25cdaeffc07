// Stand-in for Facebook Audience Network: not that SDK's code; written from this project's
// calls so that they run here.
package com.facebook.ads;

import android.content.Context;

import standin.AdServer;

public class InterstitialAd extends FullscreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void played() {
        AdServer.answer(() -> listener.onInterstitialDisplayed(this));
        AdServer.answer(() -> listener.onInterstitialDismissed(this));
    }

    public void destroy() {
        invalidate();
    }
}
