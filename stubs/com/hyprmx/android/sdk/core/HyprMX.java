// Stand-in for the HyprMX SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.hyprmx.android.sdk.core;

import android.content.Context;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.placement.Placement;

import standin.AdServer;

public class HyprMX {
    public static void initialize(Context context, String distributorId, String userId,
                                  ConsentStatus consentStatus,
                                  HyprMXIf.HyprMXInitializationListener listener) {
        // Always completes in this stub, unlike HyprMX, which can report initializationFailed.
        AdServer.answer(listener::initializationComplete);
    }

    public static Placement getPlacement(String placementName) {
        return new Placement(placementName);
    }
}
