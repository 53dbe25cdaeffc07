// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.mediation;

/** An ad of any format, as its listener hears of it. */
public interface MaxAd {
}
