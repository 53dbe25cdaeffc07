// Stand-in for the Vungle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

import standin.AdServer;

public class Vungle {
    static Context context;
    private static boolean initialized = false;
    /** Interstitial placements loaded and not yet played. */
    private static final Set<String> loaded = new HashSet<>();

    /**
     * appId is ignored and init never fails in this stub.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        AdServer.answer(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        AdServer.load(placementId, () -> {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        }, () -> callback.onError(placementId, noAd(placementId)));
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /** Plays a loaded ad: it starts, then the user closes it at once. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            AdServer.answer(() -> callback.onError(placementId, noAd(placementId)));
            return;
        }
        AdServer.answer(() -> {
            callback.onAdStart(placementId);
            // The SDK also sends creativeId and onAdViewed, but this never does.
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    /** The failure for a placement the ad server has no ad for. */
    static VungleException noAd(String placementId) {
        return new VungleException(1, "no ad for placement " + placementId);
    }
}
