// Stand-in for Huawei HiAnalytics: not that SDK's code; written from this project's calls so that
// they run here. Events are kept in memory, in order, for a run or a test to read.
package com.huawei.hms.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class HiAnalytics {
    /** Every event logged: its name and its parameters. */
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    private static final HiAnalytics instance = new HiAnalytics();

    public static HiAnalytics getInstance(Context context) {
        return instance;
    }

    public void onEvent(String eventName, Bundle params) {
        System.out.println("HiAnalytics <- " + eventName + " " + params);
        events.add(new Pair<>(eventName, new Bundle(params)));
    }
}
