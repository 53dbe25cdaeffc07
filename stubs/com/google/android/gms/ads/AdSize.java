// Stand-in for Google Mobile Ads: not that SDK's code; written from this project's calls so that
// they run here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
