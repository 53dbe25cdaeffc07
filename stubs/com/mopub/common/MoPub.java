// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.common.privacy.PersonalInfoManager;

import standin.AdServer;

public class MoPub {
    /** Made when the SDK has initialised; null before. */
    private static PersonalInfoManager personalInfoManager;
    /** The configuration the SDK was last started with, for a run or a test to read. */
    public static SdkConfiguration configuration;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        MoPub.configuration = configuration;
        AdServer.answer(() -> {
            if (personalInfoManager == null) personalInfoManager = new PersonalInfoManager();
            listener.onInitializationFinished();
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static boolean canCollectPersonalInformation() {
        return personalInfoManager != null && personalInfoManager.isConsentGranted();
    }

    /** The activity lifecycle the app passes on: only logged here. */
    private static void lifecycle(String event, Activity activity) {
        Log.d("MoPub", event + " " + activity);
    }

    public static void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    public static void onRestart(Activity activity) {
        lifecycle("onRestart", activity);
    }

    public static void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public static void onStart(Activity activity) {
        lifecycle("onStart", activity);
    }

    public static void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    public static void onBackPressed(Activity activity) {
        lifecycle("onBackPressed", activity);
    }
}
