// Stand-in for HMS Account: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public static final String EMAIL = "email";
    public static final String ID_TOKEN = "idToken";
    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    /** Succeeds with the signed-in account; fails when none is signed in. */
    public Task<AuthAccount> silentSignIn() {
        return grant(AccountAuthManager.signedIn, params.email, params.idToken, "no account signed in");
    }

    /** The sign-in screen, asking for what the params ask. */
    public Intent getSignInIntent() {
        // This intent names no activity, unlike the SDK's, which opens the account sign-in screen.
        return new Intent().putExtra(EMAIL, params.email).putExtra(ID_TOKEN, params.idToken);
    }

    public Task<Void> signOut() {
        AccountAuthManager.signedIn = null;
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    /** The app gives up its authorisation: the account is no longer signed in to it. */
    public Task<Void> cancelAuthorization() {
        return signOut();
    }

    /** The account with only what was asked for, or a failure with {@code reason} when none. */
    public static Task<AuthAccount> grant(AuthAccount account, boolean email, boolean idToken, String reason) {
        Task<AuthAccount> task = new Task<>();
        if (account == null) {
            task.setException(new Exception(reason));
        } else {
            task.setResult(new AuthAccount(account.getOpenId(), account.getDisplayName(),
                    email ? account.getEmail() : null, idToken ? account.getIdToken() : null));
        }
        return task;
    }
}
