// Stand-in for the Pangle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Accepted; nothing here depends on the process setting. */
        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        /** Accepted; no ad here is chosen by audience. */
        public Builder coppa(int coppa) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
