/*
 * Reports whether Huawei Mobile Services can be used on the device by querying
 * HuaweiApiAvailability.
 */
package com.cocos.adsdk.util;

import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;

public class HmsUtils {
    /**
     * @return true 设备支持华为移动服务，否则return false
     */
    public static boolean isHmsAvailable(Context context) {
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        // Only zero, the success code, counts as available; any other result yields false.
        return result == 0;
    }
}
