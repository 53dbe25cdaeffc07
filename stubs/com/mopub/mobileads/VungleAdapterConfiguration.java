// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.mobileads;

/** Names the Vungle adapter in an SdkConfiguration. */
public class VungleAdapterConfiguration {
}
