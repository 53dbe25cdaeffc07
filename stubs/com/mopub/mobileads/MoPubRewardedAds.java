// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdServer;

/** Rewarded ads by ad unit id, all told to the one listener set. */
public class MoPubRewardedAds {
    private static MoPubRewardedAdListener listener;
    /** Ad units loaded and not yet shown. */
    private static final Set<String> loaded = new HashSet<>();

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        MoPubRewardedAds.listener = listener;
    }

    public static void loadRewardedAd(String adUnitId) {
        AdServer.load(adUnitId, () -> {
            loaded.add(adUnitId);
            listener.onRewardedAdLoadSuccess(adUnitId);
        }, () -> listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL));
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    /** Shows a loaded ad: it starts, completes with its reward, then the user closes it. */
    public static void showRewardedAd(String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            AdServer.answer(() -> listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.NOT_READY));
            return;
        }
        AdServer.answer(() -> {
            listener.onRewardedAdStarted(adUnitId);
            listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedAdClosed(adUnitId);
        });
    }
}
