/*
 * Callbacks for success, optionally with a JSON string, and for failure.
 */
package com.cocos.adsdk.auth.hw.interfaces;

public interface ICallBack {
    void onSuccess();

    void onSuccess(String json);

    void onFailed();
}
