// Stand-in for HMS JOS: not that SDK's code; written from this project's calls so that they run
// here.
package com.huawei.hms.jos;

import android.content.Context;

public class JosApps {
    private static final AppUpdateClient client = new AppUpdateClient();

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return client;
    }
}
