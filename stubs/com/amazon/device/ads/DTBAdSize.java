// Stand-in for Amazon Publisher Services (APS): not that SDK's code; written from this
// project's calls so that they run here.
package com.amazon.device.ads;

/** A slot to bid for; a bid depends on the slot, not on its size. */
public class DTBAdSize {
    final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.slotUUID = slotUUID;
    }

    /** A full-screen slot. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }
    }
}
