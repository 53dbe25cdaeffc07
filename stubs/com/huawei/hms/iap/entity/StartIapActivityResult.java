// Stand-in for HMS IAP: not that SDK's code; written from this project's calls so that they run
// here.
package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.content.Intent;

public class StartIapActivityResult {
    private final Intent screen;

    public StartIapActivityResult(Intent screen) {
        this.screen = screen;
    }

    /** Opens the subscription screen asked for. */
    public void startActivity(Activity activity) {
        activity.startActivity(screen);
    }
}
