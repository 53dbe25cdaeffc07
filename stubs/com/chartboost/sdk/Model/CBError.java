// Stand-in for the Chartboost SDK: not that SDK's code; written from this project's calls so that
// they run here.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        /** The ad server had no ad for the location. */
        NO_AD_FOUND
    }
}
