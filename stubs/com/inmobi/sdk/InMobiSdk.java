// Stand-in for the InMobi SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

import standin.AdServer;

public class InMobiSdk {
    /** Starts the SDK: it answers later, failing only without an account id. */
    public static void init(Context context, String accountId, JSONObject consent,
                            SdkInitializationListener listener) {
        boolean hasAccount = accountId != null && !accountId.trim().isEmpty();
        AdServer.answer(() -> listener.onInitializationComplete(hasAccount ? null : new Error("no account id")));
    }
}
