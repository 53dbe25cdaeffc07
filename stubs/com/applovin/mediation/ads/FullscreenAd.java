// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
// What the interstitial and the rewarded ad share: a filled ad is ready until shown; showing
// calls displayed, then (the user closing it at once) hidden; showing one that is not ready
// calls display-failed.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

import standin.AdServer;

abstract class FullscreenAd<L extends MaxAdListener> implements MaxAd {
    private final String adUnitId;
    private final Map<String, Object> localExtras = new HashMap<>();
    L listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Stored but never read in this stub; MAX itself hands local extras to its network adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    public void loadAd() {
        load(this, adUnitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            AdServer.answer(() -> listener.onAdDisplayFailed(this, new MaxError(-1, "No ad ready to show")));
            return;
        }
        ready = false;
        AdServer.answer(() -> listener.onAdDisplayed(this));
        played();
        AdServer.answer(() -> listener.onAdHidden(this));
    }

    /** What happens between displayed and hidden. */
    void played() {
    }

    /** Asks the ad server for {@code adUnitId}; {@code listener} hears later how it went. */
    static void load(MaxAd ad, String adUnitId, MaxAdListener listener, Runnable filled) {
        AdServer.load(adUnitId, () -> {
            filled.run();
            listener.onAdLoaded(ad);
        }, () -> listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill for ad unit '" + adUnitId + "'")));
    }
}
