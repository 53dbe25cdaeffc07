/*
 * Opens the Huawei login screens and runs Huawei account sign-out and authorization cancellation,
 * sending each result to the game side by calling a named method through
 * AnyExtKt.callCocosUnityMethod. Sign-out and cancellation each build the same default request
 * with email enabled and attach listeners to the asynchronous Task that comes back, so results
 * arrive after the method has returned. Both login screens are started through
 * startActivityWithSafeDk, which logs the call and passes the intent to BrandSafetyUtils before
 * launching it.
 */
package com.cocos.adsdk.auth.hw;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cocos.adsdk.auth.hw.ui.HwLoginActivity;
import com.cocos.adsdk.auth.hw.ui.HwTokenLoginActivity;
import com.cocos.adsdk.ext.AnyExtKt;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public class HwAuthManager {
    private static final String TAG = "Account";
    public static void login(Activity activity) {
        // The login flow runs inside HwLoginActivity rather than in this class.
        Intent intent = new Intent(activity, HwLoginActivity.class);
        startActivityWithSafeDk(activity, intent);
    }

    public static void loginWithToken(Activity activity) {
        // Same launch path as login, with HwTokenLoginActivity as the target screen.
        Intent intent = new Intent(activity, HwTokenLoginActivity.class);
        startActivityWithSafeDk(activity, intent);
    }



    public static void signOut(Activity activity) {

        //配置参数
        AccountAuthParams mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setEmail()
                .createParams();

        //退出登录
        Task<Void> task = AccountAuthManager.getService(activity, mAuthParam).signOut();
        //退出登录回调处理
        //退出登录成功回调
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Success carries an empty string as its argument.
                AnyExtKt.callCocosUnityMethod("onHwSignOutSucceed","");
                Log.i(TAG, "signOut Success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            //退出登录失败回调
            @Override
            public void onFailure(Exception e) {
                // Concatenating with "" turns a null exception message into the text "null"
                // instead of passing null.
                AnyExtKt.callCocosUnityMethod("onHwSignOutFailed","" + e.getMessage());
                Log.i(TAG, "signOut fail");
            }
        });
    }

    public static void cancelAuthorization(Activity activity) {
        //配置参数
        AccountAuthParams mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setEmail()
                .createParams();

        // A single complete listener branches on isSuccessful, where signOut uses separate success
        // and failure listeners.
        Task<Void> task = AccountAuthManager.getService(activity, mAuthParam).cancelAuthorization();
        //注销回调
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "onSuccess: ");
                    AnyExtKt.callCocosUnityMethod("cancelAuthorizationSucceed","");
                } else {
                    // The failure message is built the same way as in signOut, so a null message
                    // becomes "null".
                    AnyExtKt.callCocosUnityMethod("cancelAuthorizationFailed","" + task.getException().getMessage());
                }
            }
        });
    }

    // Starts the activity after passing the intent to SafeDK's brand-safety click detection.
    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before detection and launch, although the log line has already
        // been written.
        if (intent == null) {
            return;
        }
        // Detection runs before startActivity, so it sees the intent before any launch happens.
        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        activity.startActivity(intent);
    }
}
