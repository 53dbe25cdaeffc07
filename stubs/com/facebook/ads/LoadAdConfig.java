// Stand-in for Facebook Audience Network: not that SDK's code; written from this project's
// calls so that they run here.
// What a load asks for: here, only the listener that hears how it went.
package com.facebook.ads;

import standin.AdServer;

public final class LoadAdConfig<L extends AdListener> {
    final L listener;

    private LoadAdConfig(L listener) {
        this.listener = listener;
    }

    public static final class Builder<L extends AdListener> {
        private L listener;

        Builder() {
        }

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener);
        }
    }

    /** Asks the ad server for {@code placementId}; {@code listener} hears later how it went. */
    static void load(Ad ad, String placementId, AdListener listener, Runnable filled) {
        AdServer.load(placementId, () -> {
            filled.run();
            listener.onAdLoaded(ad);
        }, () -> listener.onError(ad, new AdError(204, "No fill for placement '" + placementId + "'")));
    }
}
