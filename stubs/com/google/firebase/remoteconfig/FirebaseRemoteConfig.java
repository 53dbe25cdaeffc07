// Stand-in for Firebase remote config: not that SDK's code; written from this project's calls so
// that they run here. It plays an in-memory server whose values a test may set: a fetch copies
// them (served from the last fetch within the minimum fetch interval), activation makes them the
// values the getters read; unknown keys give "", false, 0.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** The server's values; a test may set them. */
    public static final Map<String, String> server = new HashMap<>();

    private static FirebaseRemoteConfig instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long minimumFetchIntervalMillis;
    private Long lastFetch;
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.getMinimumFetchIntervalInSeconds() * 1000;
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    /** Completes later on the main looper, with whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        Task<Boolean> task = new Task<>();
        handler.post(() -> {
            long now = SystemClock.elapsedRealtime();
            if (lastFetch == null || now - lastFetch >= minimumFetchIntervalMillis) {
                fetched = new HashMap<>(server);
                lastFetch = now;
            }
            boolean changed = !fetched.equals(active);
            active = fetched;
            task.setResult(changed);
        });
        return task;
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true" counts here; the SDK also takes "1", "yes", "on" and the like.
        return Boolean.parseBoolean(active.get(key));
    }

    /**
     * A value that isn't a number throws here; the SDK gives 0.
     */
    public double getDouble(String key) {
        String value = active.get(key);
        return value == null ? 0.0 : Double.parseDouble(value);
    }

    public long getLong(String key) {
        String value = active.get(key);
        return value == null ? 0L : Long.parseLong(value);
    }
}
