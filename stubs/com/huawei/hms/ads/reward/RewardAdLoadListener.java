// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
