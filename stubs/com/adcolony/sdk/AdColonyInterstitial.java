// Stand-in for the AdColony SDK: not that SDK's code; written from this project's calls so that
// they run here.
package com.adcolony.sdk;

import standin.AdServer;

/** A filled interstitial: it can be shown once, and then it has expired. */
public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired = false;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    /** Shows the ad; the user closes it at once. */
    public boolean show() {
        if (expired) return false;
        expired = true;
        AdServer.answer(() -> listener.onClosed(this));
        return true;
    }
}
