// Stand-in for Facebook Audience Network: not that SDK's code; written from this project's
// calls so that they run here.
// What the interstitial and the rewarded video share: a filled ad is ready until shown or
// destroyed; showing one that is not ready does nothing.
package com.facebook.ads;

import android.content.Context;

abstract class FullscreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    private boolean loaded;
    private boolean invalidated;

    FullscreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig.Builder<L> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<L> config) {
        listener = config.listener;
        LoadAdConfig.load(this, placementId, listener, () -> loaded = !invalidated);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void show() {
        if (!loaded || invalidated) return;
        loaded = false;
        played();
    }

    /** The user watches the ad and closes it at once. */
    abstract void played();

    void invalidate() {
        invalidated = true;
        loaded = false;
    }
}
