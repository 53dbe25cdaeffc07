// Stand-in for Amazon Publisher Services (APS): not that SDK's code; written from this
// project's calls so that they run here.
package com.amazon.device.ads;

import standin.AdServer;

/** A bid request: the ad server answers for the first slot of its sizes. */
public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        String slot = sizes.length == 0 ? "" : sizes[0].slotUUID;
        AdServer.load(slot, () -> {
            AdRegistration.log("bid won for slot '" + slot + "'");
            callback.onSuccess(new DTBAdResponse(slot));
        }, () -> {
            AdRegistration.log("no bid for slot '" + slot + "'");
            callback.onFailure(new AdError("No bid for slot '" + slot + "'"));
        });
    }
}
