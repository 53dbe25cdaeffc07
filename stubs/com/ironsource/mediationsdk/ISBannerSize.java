// Stand-in for ironSource: not that SDK's code; written from this project's calls so that they run
// here.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
