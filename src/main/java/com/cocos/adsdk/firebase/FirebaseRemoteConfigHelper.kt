/*
 * Wraps one lazily built Firebase Remote Config instance: init fetches and activates values, then
 * the getters read from the active set.
 */
package com.cocos.adsdk.firebase

import android.annotation.SuppressLint
import android.app.Activity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

@SuppressLint("StaticFieldLeak")
object FirebaseRemoteConfigHelper {

    val remoteConfig: FirebaseRemoteConfig by lazy {
        Firebase.remoteConfig.apply {
            setConfigSettingsAsync(remoteConfigSettings {
                // A fetch within an hour of the last successful one is served from the cache
                // instead of the network.
                minimumFetchIntervalInSeconds = 3600
            })
        }
    }

    fun init(activity: Activity, success: () -> Unit) {
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) {
            // Runs on completion whether the fetch succeeded or failed, so callers must not assume
            // fresh values.
            success()
        }
    }

    fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    fun getDouble(key: String): Double {
        return remoteConfig.getDouble(key)
    }

    fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }
}
