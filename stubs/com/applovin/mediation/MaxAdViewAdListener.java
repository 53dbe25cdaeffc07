// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
