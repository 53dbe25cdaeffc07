// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
