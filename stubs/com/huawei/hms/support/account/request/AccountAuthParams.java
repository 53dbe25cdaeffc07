// Stand-in for HMS Account: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false, false);

    /** The stand-ins' side: what the account is asked to share besides its id and name. */
    public final boolean email;
    public final boolean idToken;

    AccountAuthParams(boolean email, boolean idToken) {
        this.email = email;
        this.idToken = idToken;
    }
}
