// Stand-in for the HyprMX SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.hyprmx.android.sdk.placement;

import standin.AdServer;

public class Placement {
    private final String name;
    private PlacementListener listener;
    private boolean adAvailable = false;

    /** For HyprMX.getPlacement, in another package. */
    public Placement(String name) {
        this.name = name;
    }

    public void setPlacementListener(PlacementListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load(name, () -> {
            adAvailable = true;
            listener.onAdAvailable(this);
        }, () -> listener.onAdNotAvailable(this));
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    /** Shows an available ad; the user closes it at once, unrewarded. */
    public void showAd() {
        if (!adAvailable) return;
        adAvailable = false;
        AdServer.answer(() -> listener.onAdClosed(this, false));
    }
}
