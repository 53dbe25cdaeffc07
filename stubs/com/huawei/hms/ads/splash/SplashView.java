// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here. The slogan shows until an ad fills; a filled splash ad shows at
// once and the user skips it at once.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

import standin.AdServer;

public class SplashView extends FrameLayout {

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSloganResId(int sloganResId) {
        setBackgroundResource(sloganResId);
    }

    public void load(String adId, AdParam adParam, SplashAdLoadListener listener) {
        AdServer.load(adId, () -> {
            setBackground(null);
            listener.onAdLoaded();
            AdServer.answer(listener::onAdDismissed);
        }, () -> listener.onAdFailedToLoad(HwAds.NO_AD));
    }
}
