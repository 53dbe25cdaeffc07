// Stand-in for Google Mobile Ads: not that SDK's code; written from this project's calls so that
// they run here.
// An app-open ad shows once: showed, then dismissed; shown again, it fails to show.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import standin.AdServer;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    private AppOpenAd() {
    }

    /**
     * The orientation is ignored here; the SDK loads an ad for it.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        AdServer.load(adUnitId, () -> loadCallback.onAdLoaded(new AppOpenAd()),
                () -> loadCallback.onAdFailedToLoad(LoadAdError.of(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            AdServer.answer(() -> callback.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown")));
            return;
        }
        shown = true;
        AdServer.answer(() -> callback.onAdShowedFullScreenContent());
        AdServer.answer(() -> callback.onAdDismissedFullScreenContent());
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
