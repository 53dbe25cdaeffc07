// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

import standin.AdServer;

/** A banner: the view itself is the ad, once loaded. */
public class MoPubView extends FrameLayout {
    public enum MoPubAdSize {
        HEIGHT_50
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private boolean autorefreshEnabled = true;
    private MoPubAdSize adSize;
    private BannerAdListener bannerAdListener;
    private Map<String, String> localExtras;
    /** A destroyed banner answers no more loads. */
    private boolean destroyed = false;

    public MoPubView(Context context) {
        super(context);
    }

    public void loadAd() {
        AdServer.load(adUnitId, () -> {
            if (!destroyed) bannerAdListener.onBannerLoaded(this);
        }, () -> {
            if (!destroyed) bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /** Extras sent with the next load, kept as given. */
    public Map<String, String> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, String> localExtras) {
        this.localExtras = localExtras;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean getAutorefreshEnabled() {
        return autorefreshEnabled;
    }

    /**
     * Only stored: this stub never reloads by itself, unlike MoPub, whose banners refresh on their
     * own while autorefresh is on.
     */
    public void setAutorefreshEnabled(boolean autorefreshEnabled) {
        this.autorefreshEnabled = autorefreshEnabled;
    }

    public MoPubAdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }
}
