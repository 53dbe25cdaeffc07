package com.cocos.adsdk.util;

import android.util.Log;

public class CrashUtils {
    private static final String TAG = "CrashUtils";
    private static boolean installed = false;

    /**
     * Logs every uncaught exception, then hands it on to the handler that was there before, so
     * the crash itself goes on as it would have. Installing twice changes nothing.
     */
    public static synchronized void install() {
        if (installed) return;
        installed = true;
        // The old handler is read before the new one is set, so the chain reaches it. With none
        // before, logging is all that happens.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
            if (previous != null) previous.uncaughtException(thread, throwable);
        });
    }
}
