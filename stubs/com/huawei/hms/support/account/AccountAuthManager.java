// Stand-in for HMS Account: not that SDK's code; written from this project's calls so that they
// run here. No account is signed in until a test's own call signs one in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** The account signed in on this device: none until a test's own call signs one in. */
    public static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    /** What the sign-in screen gave back: the signed-in account, else cancelled. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null) return AccountAuthService.grant(null, false, false, "sign-in cancelled");
        return AccountAuthService.grant(signedIn, data.getBooleanExtra(AccountAuthService.EMAIL, false),
                data.getBooleanExtra(AccountAuthService.ID_TOKEN, false), "sign-in cancelled");
    }
}
