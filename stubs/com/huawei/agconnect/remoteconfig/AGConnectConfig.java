// Stand-in for AGConnect remote config: not that SDK's code; written from this project's calls so
// that they run here. An in-memory server whose values a test may set; a fetch copies them later on
// the main looper, apply makes a set of values the one the getters read. Unknown keys give "", 0.
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import standin.AdServer;

public class AGConnectConfig {
    /** The server's values; a test may set them. */
    public static final Map<String, String> server = new HashMap<>();

    private static final AGConnectConfig instance = new AGConnectConfig();
    private ConfigValues lastFetched = new ConfigValues(new HashMap<>());
    private ConfigValues applied = lastFetched;

    public static AGConnectConfig getInstance() {
        return instance;
    }

    /**
     * The interval is ignored here, so every fetch reads the server; the SDK throttles fetches
     * within it.
     */
    public Task<ConfigValues> fetch(long intervalSeconds) {
        Task<ConfigValues> task = new Task<>();
        AdServer.answer(() -> {
            lastFetched = new ConfigValues(server);
            task.setResult(lastFetched);
        });
        return task;
    }

    public ConfigValues loadLastFetched() {
        return lastFetched;
    }

    public void apply(ConfigValues values) {
        applied = values;
    }

    public String getValueAsString(String key) {
        String value = applied.values.get(key);
        return value == null ? "" : value;
    }

    public Double getValueAsDouble(String key) {
        try {
            return Double.valueOf(getValueAsString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public Long getValueAsLong(String key) {
        try {
            return Long.valueOf(getValueAsString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
