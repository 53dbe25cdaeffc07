// Stand-in for Unity Ads banners: not that SDK's code; written from this project's calls so that
// they run here.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.AdServer;

/** A banner: the view itself is the ad, once loaded, at the size it was made with. */
public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private final String placementId;
    private IListener listener;
    /** A destroyed banner answers no more loads. */
    private boolean destroyed = false;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.width * density));
        setMinimumHeight(Math.round(size.height * density));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdServer.load(placementId, () -> {
            if (!destroyed) listener.onBannerLoaded(this);
        }, () -> {
            if (!destroyed) listener.onBannerFailedToLoad(this, new BannerErrorInfo(
                    "no ad for placement " + placementId, BannerErrorInfo.BannerErrorCode.NO_FILL));
        });
    }

    /**
     * This only mutes later callbacks, while the SDK's destroy also tears the banner down.
     */
    public void destroy() {
        destroyed = true;
    }
}
