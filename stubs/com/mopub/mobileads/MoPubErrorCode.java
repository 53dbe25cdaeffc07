// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /** The ad server had no ad for the ad unit. */
    NO_FILL(1),
    /** A show was asked for an ad unit with no loaded ad. */
    NOT_READY(2);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
