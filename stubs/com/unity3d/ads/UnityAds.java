// Stand-in for Unity Ads: not that SDK's code; written from this project's calls so that they
// run here.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.AdServer;

/**
 * With per-placement loading a placement is ready once a load of it fills; without it the SDK keeps
 * every placement the ad server fills ready once it has started.
 */
public class UnityAds {
    public enum FinishState {
        /** The user watched the ad to its end. */
        COMPLETED
    }

    public enum UnityAdsError {
        /** The SDK was started without a game id. */
        NO_GAME_ID
    }

    public enum UnityAdsLoadError {
        /** The ad server had no ad for the placement. */
        NO_FILL
    }

    public enum UnityAdsShowError {
        /** A show was asked for a placement that is not ready. */
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized = false;
    private static boolean perPlacementLoad = false;
    /** Placements loaded and not yet shown, with per-placement loading. */
    private static final Set<String> loaded = new HashSet<>();

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    /**
     * testMode is ignored, while the real SDK serves test ads when it is set.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode,
                                  boolean enablePerPlacementLoad) {
        perPlacementLoad = enablePerPlacementLoad;
        boolean hasGameId = gameId != null && !gameId.trim().isEmpty();
        AdServer.answer(() -> {
            if (hasGameId) initialized = true;
            else for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.NO_GAME_ID, "no game id");
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        AdServer.load(placementId, () -> {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
            for (IUnityAdsListener each : listeners) each.onUnityAdsReady(placementId);
        }, () -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL,
                "no ad for placement " + placementId));
    }

    public static boolean isReady(String placementId) {
        return perPlacementLoad ? loaded.contains(placementId) : initialized && AdServer.fills(placementId);
    }

    public static void show(Activity activity, String placementId) {
        show(activity, placementId, null);
    }

    /** Shows a ready placement: it starts, then the user watches it to its end. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener showListener) {
        if (!isReady(placementId)) {
            if (showListener != null) AdServer.answer(() -> showListener.onUnityAdsShowFailure(
                    placementId, UnityAdsShowError.NOT_READY, "placement " + placementId + " is not ready"));
            return;
        }
        loaded.remove(placementId);
        AdServer.answer(() -> {
            for (IUnityAdsListener listener : listeners) listener.onUnityAdsStart(placementId);
            for (IUnityAdsListener listener : listeners) {
                // Always COMPLETED in this stub, while the real SDK can also finish SKIPPED or
                // ERROR.
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
            if (showListener != null) {
                showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }
}
