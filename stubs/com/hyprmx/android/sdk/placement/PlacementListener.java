// Stand-in for the HyprMX SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.hyprmx.android.sdk.placement;

public interface PlacementListener {
    void onAdAvailable(Placement placement);

    void onAdNotAvailable(Placement placement);

    void onAdExpired(Placement placement);

    void onAdClosed(Placement placement, boolean rewarded);
}
