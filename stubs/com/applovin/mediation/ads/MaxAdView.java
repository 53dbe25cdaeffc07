// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/** A banner: a plain view, sized by the layout it is given. */
public class MaxAdView extends LinearLayout implements MaxAd {
    private final String adUnitId;
    private final Map<String, Object> extras = new HashMap<>();
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public int getHorizontalGravity() {
        return getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * Never read in this stub; MAX itself applies such extras to banners.
     */
    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extras.put(key, value);
    }

    public void loadAd() {
        FullscreenAd.load(this, adUnitId, listener, () -> { });
    }
}
