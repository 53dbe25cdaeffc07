// Stand-in for Firebase analytics: not that SDK's code; written from this project's calls so that
// they run here. Events are kept in memory, for a run or a test to read.
package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FirebaseAnalytics {
    /** Every event logged, in order, as "name {key=value, ...}". */
    public static final List<String> events = new ArrayList<>();

    public void logEvent(String name, Bundle params) {
        StringBuilder event = new StringBuilder(name).append(" {");
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                if (event.charAt(event.length() - 1) != '{') event.append(", ");
                event.append(key).append('=').append(params.get(key));
            }
        }
        events.add(event.append('}').toString());
    }
}
