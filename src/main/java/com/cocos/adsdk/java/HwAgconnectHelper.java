/*
 * Wraps HiAnalytics event logging and AGConnect remote configuration behind static calls. The
 * three logEvent overloads differ only in how the parameter Bundle is built: from the name itself,
 * a string map, or a JSON object. Each remote getter calls initConfig, which applies the last
 * fetched configuration and starts a new fetch in the background, then reads the key from the set
 * already applied.
 */
package com.cocos.adsdk.java;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.analytics.HiAnalytics;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HwAgconnectHelper {

    public static final String TAG = "HwAgconnectHelper";

    /**
     * 初始化 HiAnalytics
     */
    public static void initHiAnalytics(Activity activity) {
        // 创建实例
        HiAnalytics.getInstance(activity);
        System.out.println("HwAgconnectHelperHiAnalytics 初始化成功");
    }

    /**
     * 自定义事件
     */
    public static void logEvent(Activity activity, String eventName) {
        System.out.println("HwAgconnectHelperlogEvent 调用成功");
        Bundle bundle = new Bundle();
        // The event name is both the parameter key and its value, e.g. logEvent(a, "level_up")
        // sends level_up with {level_up: level_up}.
        bundle.putString(eventName, eventName);
        HiAnalytics.getInstance(activity).onEvent(eventName, bundle);
    }

    /**
     * 自定义事件--key
     */
    public static void logEvent(Activity activity, String eventName,HashMap<String, String> hashMap) {
        System.out.println("HwAgconnectHelperlogEvent 调用成功");
        Bundle bundle = new Bundle();
        // A null hashMap throws a NullPointerException here; an empty one sends the event with no
        // parameters.
        for (String key : hashMap.keySet()) {
            bundle.putString(key, hashMap.get(key));
        }
        HiAnalytics.getInstance(activity).onEvent(eventName, bundle);
    }

    /**
     * 自定义事件--jsonKey
     */
    public static void logEvent(Activity activity, String eventName,String json) {
        System.out.println("HwAgconnectHelperlogEvent 调用成功");
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                // getString stores non-string values such as numbers as their text form.
                bundle.putString(key,object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even when parsing fails, carrying any keys added before the error;
        // invalid JSON gives an empty bundle.
        HiAnalytics.getInstance(activity).onEvent(eventName, bundle);
    }

    public static String getRemoteStringValue(String key) {
        System.out.println("HwAgconnectHelpergetRemoteStringValue 调用成功");
        AGConnectConfig config = initConfig(key);
        String value = config.getValueAsString(key);
        System.out.println("HwAgconnectHelpergetValueAsString 值为 = " + value);
        return value;
    }

    public static Double getRemoteDoubleValue(String key) {
        System.out.println("HwAgconnectHelpergetRemoteDoubleValue 调用成功");
        AGConnectConfig config = initConfig(key);
        Double value = config.getValueAsDouble(key);
        return value;
    }

    public static Long getRemoteLongValue(String key) {
        System.out.println("HwAgconnectHelpergetRemoteLongValue 调用成功");
        AGConnectConfig config = initConfig(key);
        Long value = config.getValueAsLong(key);
        return value;
    }

    @NotNull
    private static AGConnectConfig initConfig(String key) {
        AGConnectConfig config = AGConnectConfig.getInstance();
        // Applying the last fetched values first means the getters see the result of an earlier
        // fetch, not of the one started below.
        config.apply(config.loadLastFetched());

        // The fetch runs asynchronously with a 0-second interval; its success handler only logs
        // and does not apply the new values, so they take effect through loadLastFetched on a
        // later getter call.
        config.fetch(0).addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
            @Override
            public void onSuccess(ConfigValues configValues) {
                System.out.println("HwAgconnectHelperinitConfig onSuccess  值为-> " + config.getValueAsString(key));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("HwAgconnectHelperinitConfig onFailure ");
            }
        });
        return config;
    }

}
