// Stand-in for HMS JOS app update: not that SDK's code; written from this project's calls so that
// they run here. An update check finds no update unless a test offers one; its answer comes later
// on the main looper. Each update dialog shown is recorded with its force flag.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;

public class AppUpdateClient {
    /** The update on offer; none until a test offers one. */
    public static ApkUpgradeInfo offered;
    /** Every update dialog shown: the update and whether it was forced. */
    public static final List<Pair<ApkUpgradeInfo, Boolean>> dialogs = new ArrayList<>();

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent result = new Intent();
        if (offered != null) result.putExtra("updatesdk_update_info", offered);
        AdServer.answer(() -> callBack.onUpdateInfo(result));
    }

    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean forceUpdate) {
        System.out.println("update dialog: " + info + (forceUpdate ? ", forced" : ""));
        dialogs.add(new Pair<>(info, forceUpdate));
    }
}
