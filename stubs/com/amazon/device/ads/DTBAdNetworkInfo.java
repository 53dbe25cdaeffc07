// Stand-in for Amazon Publisher Services (APS): not that SDK's code; written from this
// project's calls so that they run here.
package com.amazon.device.ads;

/** The mediation network that will use the bids. */
public class DTBAdNetworkInfo {
    final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
