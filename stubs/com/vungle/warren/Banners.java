// Stand-in for the Vungle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.vungle.warren;

import java.util.HashSet;
import java.util.Set;

import standin.AdServer;

public class Banners {
    /** Banner placements loaded and not yet taken as a view. */
    private static final Set<String> loaded = new HashSet<>();

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        AdServer.load(placementId, () -> {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        }, () -> callback.onError(placementId, Vungle.noAd(placementId)));
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(placementId);
    }

    /** The loaded banner as a view, once; null when none is loaded. */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        // The callback is never called here, unlike the SDK's.
        return loaded.remove(placementId) ? new VungleBanner(Vungle.context) : null;
    }
}
