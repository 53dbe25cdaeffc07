/*
 * Shows an alert dialog that lists the banner and interstitial test counters from GpAdHelper, one
 * "name = value" pair per line.
 */
package com.cocos.adsdk.core

import android.app.AlertDialog

val GpAdHelperTestCountDialog = Runnable {
    val message = "gp_banner_load = ${GpAdHelper.test_gp_banner_ad_load_count}\n" +
            "gp_banner_suc = ${GpAdHelper.test_gp_banner_ad_load_suc_count}\n" +
            "gp_banner_open = ${GpAdHelper.test_gp_banner_ad_load_open_count}\n" +
            "gp_banner_fail = ${GpAdHelper.test_gp_banner_ad_fail_count}\n" +
            "gp_inter_load = ${GpAdHelper.test_gp_inter_ad_load_count}\n" +
            "gp_inter_suc = ${GpAdHelper.test_gp_inter_ad_load_suc_count}\n" +
            "gp_inter_open = ${GpAdHelper.test_gp_inter_ad_load_open_count}\n" +
            "gp_inter_fail = ${GpAdHelper.test_gp_inter_ad_fail_count}\n"

    // Uses the activity stored by the init task as the dialog context.
    val builder: AlertDialog.Builder = AlertDialog.Builder(GpAdHelper.mActivity)
    builder.setTitle("测试 admob  广告数据")
    builder.setMessage(message)
    // show() creates and displays the dialog in one call.
    builder.show()
}
