/*
 * Asks the HMS AppUpdateClient whether a newer app version exists, and shows its update dialog
 * when one is found. checkUpdate creates an UpdateCallBack that carries the activity and the force
 * flag, then starts the check. The callback's onUpdateInfo reads the result intent and shows the
 * dialog only when it holds an ApkUpgradeInfo. The market and store callbacks only log through
 * printThis.
 */
package com.cocos.adsdk.upgrade.hw

import android.app.Activity
import android.content.Intent
import com.cocos.adsdk.ext.printThis
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.lang.ref.WeakReference

object HwUpgradeHelper {
    fun checkUpdate(activity: Activity, forceUpdate: Boolean) {
        val client: AppUpdateClient = JosApps.getAppUpdateClient(activity)
        // The caller's forceUpdate is passed on here; the class default of true applies only when
        // the class is built without it.
        val updateCallBack = UpdateCallBack(activity, forceUpdate)
        client.checkAppUpdate(activity, updateCallBack)
    }

    class UpdateCallBack(activity: Activity, private val forceUpdate: Boolean = true) :
        CheckUpdateCallBack {
        /**
         * The result arrives later, so the activity is held weakly and may already be gone (get()
         * returns null) when onUpdateInfo runs.
         */
        private val weakActivity: WeakReference<Activity> = WeakReference(activity)

        // update result callback
        override fun onUpdateInfo(intent: Intent?) {
            updateInfo(intent)
        }

        // update market app result callback
        override fun onMarketInstallInfo(intent: Intent?) {
            printThis(this, "onMarketInstallInfo ->" + intent)
        }

        // market error callback
        override fun onMarketStoreError(responseCode: Int) {
            printThis(this, "onMarketStoreError ->" + responseCode)
        }

        override fun onUpdateStoreError(responseCode: Int) {
            printThis(this, "onUpdateStoreError ->" + responseCode)
        }

        private fun updateInfo(intent: Intent?) {
            if (intent == null) {
                return
            }
            val activity: Activity? = weakActivity.get()
            // If status or failcause is missing, the value becomes 400; both are used only in the
            // log line below.
            val status = intent.getIntExtra("status", 400)
            val rtnCode = intent.getIntExtra("failcause", 400)
            val rtnMessage = intent.getStringExtra("failreason")
            // Only a value that is an ApkUpgradeInfo leads to the update dialog; a missing or
            // different extra skips it.
            val info = intent.getSerializableExtra("updatesdk_update_info")
            if (info is ApkUpgradeInfo) {
                val client = JosApps.getAppUpdateClient(activity)
                // forceUpdateFlag Whether to Force PopUp
                client.showUpdateDialog(activity, info, forceUpdate)
            }
            // The status line is logged only while the activity is still reachable.
            if (activity != null) {
                printThis(
                    this,
                    "onUpdateInfo status: $status, rtnCode: $rtnCode, rtnMessage: $rtnMessage"
                )
            }
        }
    }
}
