// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

import standin.AdServer;

public class MaxRewardedAd extends FullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /** One rewarded ad per ad unit. */
    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    @Override
    void played() {
        AdServer.answer(() -> listener.onRewardedVideoStarted(this));
        AdServer.answer(() -> listener.onRewardedVideoCompleted(this));
        AdServer.answer(() -> listener.onUserRewarded(this, new MaxReward() { }));
    }
}
