package com.cocos.adsdk.auth.hw.ui;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;

/**
 * HwLoginActivity that also asks for the account's ID token, so that the game's server can check
 * the sign-in; onHwLoginSucceed then carries the token.
 */
public class HwTokenLoginActivity extends HwLoginActivity {

    @Override
    protected AccountAuthParams createParams() {
        // This builds on the parent's params, so the email scope stays and the ID token is added
        // to it.
        return new AccountAuthParamsHelper(super.createParams())
                .setIdToken()
                .createParams();
    }
}
