// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.common;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SdkConfiguration {
    /** What the SDK was started with, for a run or a test to read. */
    public final String adUnitId;
    /** Class names of the adapter configurations added as networks. */
    public final Set<String> additionalNetworks;
    /** Each adapter configuration's settings, by its class name. */
    public final Map<String, Map<String, String>> mediatedNetworkConfigurations;

    private SdkConfiguration(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.additionalNetworks = builder.additionalNetworks;
        this.mediatedNetworkConfigurations = builder.mediatedNetworkConfigurations;
    }

    public static class Builder {
        private final String adUnitId;
        private final Set<String> additionalNetworks = new LinkedHashSet<>();
        private final Map<String, Map<String, String>> mediatedNetworkConfigurations = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClass) {
            additionalNetworks.add(adapterConfigurationClass);
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass,
                                                        Map<String, String> configuration) {
            mediatedNetworkConfigurations.put(adapterConfigurationClass, configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
