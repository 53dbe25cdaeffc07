// Stand-in for Unity Ads banners: not that SDK's code; written from this project's calls so that
// they run here.
package com.unity3d.services.banners;

import android.content.Context;
import android.util.DisplayMetrics;

/** A banner's size in dp. */
public class UnityBannerSize {
    final int width;
    final int height;

    private UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The screen's width by 50 dp. */
    public static UnityBannerSize getDynamicSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new UnityBannerSize(Math.round(metrics.widthPixels / metrics.density), 50);
    }
}
