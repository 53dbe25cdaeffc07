// Stand-in for Google Mobile Ads: not that SDK's code; written from this project's calls so that
// they run here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The stand-ins' side: the failure of a load for {@code adUnitId}: a blank id is an invalid request, else no fill. */
    public static LoadAdError of(String adUnitId) {
        boolean blank = adUnitId == null || adUnitId.trim().isEmpty();
        return blank ? new LoadAdError(1, "Invalid ad unit id") : new LoadAdError(2, "No fill for " + adUnitId);
    }
}
