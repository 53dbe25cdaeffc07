/*
 * Builds one loader per class in AdMediatorConfig.CHANNEL_CLASS through reflection, calls init on
 * each, and maps it by channelName. A later class with the same name replaces an earlier one.
 */
package com.cocos.adsdk.mediator.load

import android.annotation.SuppressLint
import android.app.Activity
import com.cocos.adsdk.mediator.AdMediatorConfig
import com.cocos.adsdk.mediator.entity.AdsInfo

object MediatorLoadersFactory {

    @SuppressLint("NewApi")
    fun build(activity: Activity, adsInfo: AdsInfo) : HashMap<String, IMediatorLoader> {
        val loaders = hashMapOf<String, IMediatorLoader>()
        val activityClass = Class.forName("android.app.Activity")
        AdMediatorConfig.CHANNEL_CLASS.forEach {
            // Each class needs a constructor taking Activity and the runtime class of adsInfo, and
            // must extend MediatorLoaderAbs.
            val loader = it.getDeclaredConstructor(activityClass, adsInfo.javaClass).newInstance(activity, adsInfo) as MediatorLoaderAbs
            loader.init()
            loaders[loader.channelName] = loader
        }
        return loaders
    }
}
