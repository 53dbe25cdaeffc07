// Stand-in for AGConnect remote config: not that SDK's code; written from this project's calls so
// that they run here. A set of values as fetched from the server.
package com.huawei.agconnect.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigValues {
    final Map<String, String> values;

    ConfigValues(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }
}
