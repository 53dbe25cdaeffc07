// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeave() {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }
}
