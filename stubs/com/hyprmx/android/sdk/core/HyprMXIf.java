// Stand-in for the HyprMX SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.hyprmx.android.sdk.core;

public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void initializationComplete();

        void initializationFailed();
    }
}
