// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.common;

/** What a completed rewarded ad gives. */
public class MoPubReward {
}
