// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.mediation;

/** What the user earned by watching a rewarded ad. */
public interface MaxReward {
}
