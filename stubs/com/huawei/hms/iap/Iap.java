// Stand-in for HMS IAP: not that SDK's code; written from this project's calls so that they run
// here.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
