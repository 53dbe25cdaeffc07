// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.sdk;

import android.content.Context;

import standin.AdServer;

/** The one SDK of the app. */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdk sdk);
    }

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        AdServer.answer(() -> listener.onSdkInitialized(this));
    }
}
