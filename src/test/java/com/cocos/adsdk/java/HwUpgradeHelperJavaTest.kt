/*
 * Checks HwUpgradeHelperJava.init against AppUpdateClient. The update check it starts completes
 * only when the main looper runs. An offered update then records a dialog with the update info and
 * init's force flag; otherwise only the status is logged.
 */
package com.cocos.adsdk.java

import android.app.Activity
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HwUpgradeHelperJavaTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun offeredUpdateShowsTheDialogWithTheForceFlag() {
        val update = ApkUpgradeInfo()
        AppUpdateClient.offered = update

        HwUpgradeHelperJava.init(activity, true)
        // The check has not completed before the looper runs, so no dialog yet.
        assertTrue(AppUpdateClient.dialogs.isEmpty())
        ShadowLooper.idleMainLooper()

        assertEquals(update, AppUpdateClient.dialogs.single().first)
        // init's second argument reaches the dialog as its force flag.
        assertEquals(true, AppUpdateClient.dialogs.single().second)
    }

    @Test
    fun noUpdateOnlyLogs() {
        AppUpdateClient.offered = null

        HwUpgradeHelperJava.init(activity, false)
        ShadowLooper.idleMainLooper()

        assertTrue(AppUpdateClient.dialogs.isEmpty())
        // With nothing offered, the only trace is a log line containing onUpdateInfo status.
        assertTrue(ShadowLog.getLogs().any { "onUpdateInfo status" in it.msg })
    }
}
