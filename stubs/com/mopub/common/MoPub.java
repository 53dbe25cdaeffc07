// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

import standin.AdServer;

public class MoPub {
    /** Made when the SDK has initialised; null before. */
    private static PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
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
}
