package com.cocos.adsdk.auth.hw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cocos.adsdk.constant.HwConstant;
import com.cocos.adsdk.ext.AnyExtKt;
import com.google.gson.Gson;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs the player in with a Huawei ID: silently when the account has already authorised the app,
 * else through the sign-in screen. The game hears onHwLoginSucceed with the account as JSON, or
 * onHwLoginFailed with the reason; the activity then closes.
 */
public class HwLoginActivity extends Activity {
    private static final String TAG = "Account";
    /**
     * Only results under this code are read as the sign-in screen's answer.
     */
    private static final int REQ_CODE_SIGN_IN = 8888;
    private AccountAuthService mAuthService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthService = AccountAuthManager.getService(this, createParams());
        // Silent sign-in comes first, so a player who has already authorised the app sees no
        // screen. Only its failure opens the sign-in screen, whose answer arrives in
        // onActivityResult.
        mAuthService.silentSignIn().addOnSuccessListener(this::onSignedIn).addOnFailureListener(e -> {
            Log.i(TAG, "silentSignIn fail: " + e.getMessage());
            startActivityForResult(mAuthService.getSignInIntent(), REQ_CODE_SIGN_IN);
        });
    }

    /**
     * The email scope, as HwAuthManager's signOut and cancelAuthorization ask.
     */
    protected AccountAuthParams createParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setEmail()
                .createParams();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not looked at. The outcome is taken from the intent alone, and a
        // cancelled screen ends in the failure listener.
        if (requestCode != REQ_CODE_SIGN_IN) {
            return;
        }
        AccountAuthManager.parseAuthResultFromIntent(data).addOnSuccessListener(this::onSignedIn)
                .addOnFailureListener(e -> {
                    // The "" + turns a null message into the text "null" rather than passing null
                    // on.
                    AnyExtKt.callCocosUnityMethod(HwConstant.METHOD_ON_HW_LOGIN_FAILED, "" + e.getMessage());
                    // The activity is finished on failure as on success, so the game is uncovered
                    // either way.
                    finish();
                });
    }

    private void onSignedIn(AuthAccount account) {
        // Gson leaves out what the account did not share (null), e.g. the ID token unless asked.
        Map<String, String> json = new LinkedHashMap<>();
        json.put("openId", account.getOpenId());
        json.put("displayName", account.getDisplayName());
        json.put("email", account.getEmail());
        json.put("idToken", account.getIdToken());
        // LinkedHashMap keeps the insertion order, so the JSON reads openId, displayName, email,
        // idToken.
        AnyExtKt.callCocosUnityMethod(HwConstant.METHOD_ON_HW_LOGIN_SUCCEED, new Gson().toJson(json));
        finish();
    }
}
