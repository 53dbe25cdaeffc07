// Stand-in for Facebook Audience Network: not that SDK's code; written from this project's
// calls so that they run here.
package com.facebook.ads;

import android.content.Context;

import standin.AdServer;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void played() {
        AdServer.answer(() -> listener.onRewardedVideoCompleted());
        AdServer.answer(() -> listener.onRewardedVideoClosed());
    }
}
