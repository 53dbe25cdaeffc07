package com.cocos.adsdk.java;

import android.app.Activity;

import com.cocos.adsdk.upgrade.hw.HwUpgradeHelper;

public class HwUpgradeHelperJava {

    /**
     * 检查 App 更新
     *
     * @param activity Activity
     * @param isForceUpdate boolean
     */
    public static void init(Activity activity, boolean isForceUpdate) {
        // isForceUpdate is passed unchanged to the update check.
        HwUpgradeHelper.INSTANCE.checkUpdate(activity, isForceUpdate);
    }

}
