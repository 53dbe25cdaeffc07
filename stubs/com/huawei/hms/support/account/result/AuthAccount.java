// Stand-in for HMS Account: not that SDK's code; written from this project's calls so that they
// run here.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String displayName;
    private final String email;
    private final String idToken;

    public AuthAccount(String openId, String displayName, String email, String idToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
