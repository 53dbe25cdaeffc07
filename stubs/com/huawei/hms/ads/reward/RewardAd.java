// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here. A filled ad is ready until shown; showing it opens it, the user
// watches it to the end and is rewarded, then it closes.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

import standin.AdServer;

public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        AdServer.load(adId, () -> {
            loaded = true;
            listener.onRewardedLoaded();
        }, () -> listener.onRewardAdFailedToLoad(HwAds.NO_AD));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            AdServer.answer(() -> listener.onRewardAdFailedToShow(HwAds.NO_AD));
            return;
        }
        loaded = false;
        AdServer.answer(() -> {
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }
}
