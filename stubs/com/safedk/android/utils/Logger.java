// Stand-in for SafeDK: not that SDK's code; written from this project's calls so that they run
// here. It only logs.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
