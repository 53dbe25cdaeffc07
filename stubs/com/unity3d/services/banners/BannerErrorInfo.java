// Stand-in for Unity Ads banners: not that SDK's code; written from this project's calls so that
// they run here.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public enum BannerErrorCode {
        /** The ad server had no ad for the placement. */
        NO_FILL
    }

    public final String errorMessage;
    public final BannerErrorCode errorCode;

    BannerErrorInfo(String errorMessage, BannerErrorCode errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
