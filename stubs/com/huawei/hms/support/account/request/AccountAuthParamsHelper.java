// Stand-in for HMS Account: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean email;
    private boolean idToken;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        email = params.email;
        idToken = params.idToken;
    }

    public AccountAuthParamsHelper setEmail() {
        email = true;
        return this;
    }

    public AccountAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(email, idToken);
    }
}
