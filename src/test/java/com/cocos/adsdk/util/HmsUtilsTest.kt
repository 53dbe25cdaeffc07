/*
 * Checks that HmsUtils.isHmsAvailable answers false until a package named com.huawei.hwid is
 * installed, and true afterwards.
 */
package com.cocos.adsdk.util

import android.content.pm.PackageInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HmsUtilsTest {

    @Test
    fun hmsIsAvailableOnlyWithHmsCoreInstalled() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(HmsUtils.isHmsAvailable(context))
        // Only the package name is set; no version or signature is needed for the check to pass.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.hwid" })
        assertTrue(HmsUtils.isHmsAvailable(context))
    }
}
