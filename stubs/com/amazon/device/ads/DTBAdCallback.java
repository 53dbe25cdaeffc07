// Stand-in for Amazon Publisher Services (APS): not that SDK's code; written from this
// project's calls so that they run here.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
