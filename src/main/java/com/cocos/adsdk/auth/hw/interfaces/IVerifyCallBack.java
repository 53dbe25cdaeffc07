/*
 * Verification result callbacks: success, or failure with an error code string.
 */
package com.cocos.adsdk.auth.hw.interfaces;

public interface IVerifyCallBack {

    void onSuccess();

    void onFailed(String errorCode);
}
