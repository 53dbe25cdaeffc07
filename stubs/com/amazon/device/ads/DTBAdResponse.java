// Stand-in for Amazon Publisher Services (APS): not that SDK's code; written from this
// project's calls so that they run here.
package com.amazon.device.ads;

/** A bid won for a slot, for the mediation to use. */
public class DTBAdResponse {
    final String slotUUID;

    DTBAdResponse(String slotUUID) {
        this.slotUUID = slotUUID;
    }
}
