// Stand-in for the Vungle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.vungle.warren;

public class BannerAdConfig {
    private AdConfig.AdSize adSize;

    public AdConfig.AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }
}
