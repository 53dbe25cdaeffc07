// Stand-in for the Vungle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER
    }
}
