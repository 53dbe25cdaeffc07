// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.mobileads;

import android.app.Activity;

import java.util.Map;

import standin.AdServer;

/**
 * A fill from standin.AdServer sets the ready flag and show clears it; listener calls come back
 * through AdServer.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener interstitialAdListener;
    private boolean ready = false;
    private Map<String, String> localExtras;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load() {
        // Unlike MoPub, which hands localExtras to the network adapter, this stub's load never
        // reads them.
        AdServer.load(adUnitId, () -> {
            ready = true;
            interstitialAdListener.onInterstitialLoaded(this);
        }, () -> interstitialAdListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL));
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows a loaded ad; the user closes it at once. */
    public void show() {
        if (!ready) return;
        ready = false;
        AdServer.answer(() -> {
            interstitialAdListener.onInterstitialShown(this);
            interstitialAdListener.onInterstitialDismissed(this);
        });
    }

    /** Extras sent with the next load, kept as given. */
    public Map<String, String> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, String> localExtras) {
        this.localExtras = localExtras;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }
}
