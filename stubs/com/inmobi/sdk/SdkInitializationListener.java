// Stand-in for the InMobi SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    /** Called with null when the SDK started, with the error when it did not. */
    void onInitializationComplete(Error error);
}
