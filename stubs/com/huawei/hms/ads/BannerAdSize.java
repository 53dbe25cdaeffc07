// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.ads;

public class BannerAdSize {
    /**
     * These sizes carry no width or height, unlike the SDK's.
     */
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_360_144 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_DYNAMIC = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_468_60 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_INVALID = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_320_100 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_728_90 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_300_250 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_160_600 = new BannerAdSize();
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize();
}
