/*
 * Checks HwAuthManager's sign-in, token sign-in, sign-out and authorization cancel under
 * Robolectric. AccountAuthManager.signedIn chooses the account the sign-in calls find, and
 * Cocos2dxJavascriptJavaBridge.told collects each statement sent to the game. A test has the game
 * call HwAuthManager on a host activity, starts the activity it asked for, idles the main looper
 * so the listeners run, then checks what the game heard and that the activity finished.
 */
package com.cocos.adsdk.auth.hw

import android.app.Activity
import android.os.Looper
import com.cocos.adsdk.auth.hw.ui.HwLoginActivity
import com.cocos.adsdk.auth.hw.ui.HwTokenLoginActivity
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.result.AuthAccount
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HwAuthManagerTest {

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ann = AuthAccount("p1", "Ann", "ann@example.com", "id-token-1")

    @Before
    fun reset() {
        Cocos2dxJavascriptJavaBridge.told.clear()
        // Cleared before each test so no account or earlier statement carries over.
        AccountAuthManager.signedIn = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the game was told, as (function, argument). */
    private fun heard() = Cocos2dxJavascriptJavaBridge.told.map {
        // The first match is the call after the && check, since there the name is followed by a
        // space; wrapping the quoted argument in [ ] lets JSONArray unquote it.
        val m = Regex("""window\.(\w+)\((.*)\);""").find(it)!!
        m.groupValues[1] to JSONArray("[${m.groupValues[2]}]").getString(0)
    }

    /** Starts the activity the game's call asked for, as Android would. */
    private fun <T : Activity> opened(type: Class<T>): T {
        // Robolectric only records the started intent; this checks it names the expected activity
        // before building that activity.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The sign-in screen the activity opened comes back. */
    private fun screenReturns(login: Activity, resultCode: Int) {
        val screen = shadowOf(login).nextStartedActivityForResult
        // The sign-in screen's own intent comes back as the result data.
        shadowOf(login).receiveResult(screen.intent, resultCode, screen.intent)
        idle()
    }

    @Test
    fun loginFallsBackToTheSignInScreenAndTellsItsOutcome() {
        HwAuthManager.login(host)
        val cancelled = opened(HwLoginActivity::class.java)
        screenReturns(cancelled, Activity.RESULT_CANCELED)
        assertEquals(listOf("onHwLoginFailed" to "sign-in cancelled"), heard())
        assertTrue(cancelled.isFinishing)

        HwAuthManager.login(host)
        val login = opened(HwLoginActivity::class.java)
        // Set only after the activity opened, so the silent sign-in has already failed and only
        // the screen result finds Ann.
        AccountAuthManager.signedIn = ann // the player signs in on the screen
        screenReturns(login, Activity.RESULT_OK)
        // The plain login asks no ID token, so idToken is left out.
        assertEquals("onHwLoginSucceed" to """{"openId":"p1","displayName":"Ann","email":"ann@example.com"}""",
            heard().last())
        assertTrue(login.isFinishing)
    }

    @Test
    fun tokenLoginSignsInSilentlyWithTheIdToken() {
        AccountAuthManager.signedIn = ann
        HwAuthManager.loginWithToken(host)
        val login = opened(HwTokenLoginActivity::class.java)
        // No screen was started: the silent sign-in succeeded at once.
        assertNull(shadowOf(login).nextStartedActivityForResult)
        assertEquals(listOf("onHwLoginSucceed" to
            """{"openId":"p1","displayName":"Ann","email":"ann@example.com","idToken":"id-token-1"}"""), heard())
        assertTrue(login.isFinishing)
    }

    @Test
    fun signOutAndCancelAuthorizationTellTheGame() {
        AccountAuthManager.signedIn = ann
        HwAuthManager.signOut(host)
        HwAuthManager.cancelAuthorization(host)
        assertEquals(emptyList<Any>(), heard())
        // Nothing reaches the game until the looper runs; the events then come in the order of the
        // calls.
        idle()
        assertEquals(listOf("onHwSignOutSucceed" to "", "cancelAuthorizationSucceed" to ""), heard())
    }
}
