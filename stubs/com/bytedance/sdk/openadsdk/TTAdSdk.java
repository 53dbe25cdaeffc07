// Stand-in for the Pangle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdServer;

public class TTAdSdk {
    /** The error code of a start without an app id. */
    static final int NO_APP_ID = 1;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Starts the SDK: it answers later, failing only without an app id. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        boolean hasAppId = config.appId != null && !config.appId.trim().isEmpty();
        AdServer.answer(() -> {
            if (hasAppId) callback.success();
            else callback.fail(NO_APP_ID, "no app id");
        });
    }
}
