// Stand-in for Unity Ads: not that SDK's code; written from this project's calls so that they
// run here.
package com.unity3d.ads;

/** Hears every placement's events. */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
