/*
 * Exercises HwIapManager against IapClient's catalogue and owned purchases, AccountAuthManager's
 * signed-in account and a local HTTP server. Results reach the game as JavaScript calls recorded
 * in Cocos2dxJavascriptJavaBridge.told, and heard() turns each into a function name and its single
 * argument. Most calls complete on the main looper, so tests idle it before checking. Payment goes
 * through HwIapActivity, whose payment screen result pay() feeds back. All of this state is
 * static, so reset() clears it before every test.
 */
package com.cocos.adsdk.inapp_purchase.hw

import android.app.Activity
import android.os.Looper
import com.cocos.adsdk.inapp_purchase.hw.http.HwAtUtil
import com.cocos.adsdk.inapp_purchase.hw.ui.HwIapActivity
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.StartIapActivityReq
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.result.AuthAccount
import com.sun.net.httpserver.HttpServer
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class HwIapManagerTest {

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun reset() {
        // Shared by all tests; without clearing, one test's products, purchases or calls would
        // show up in the next.
        Cocos2dxJavascriptJavaBridge.told.clear()
        IapClient.catalogue.clear()
        IapClient.owned.clear()
        IapClient.paymentSucceeds = false
        AccountAuthManager.signedIn = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the game was told, as (function, argument). */
    private fun heard() = Cocos2dxJavascriptJavaBridge.told.map {
        // Each entry must have the form window.fn(arg); and the match throws otherwise. The
        // argument is read as the first element of a JSON array, so a quoted string comes back
        // without quotes.
        val m = Regex("""window\.(\w+)\((.*)\);""").find(it)!!
        m.groupValues[1] to JSONArray("[${m.groupValues[2]}]").getString(0)
    }

    /**
     * Builds the purchase JSON that IapClient.owned holds; purchaseType selects which owned
     * purchases a query of that type returns.
     */
    private fun purchase(id: String, type: Int, token: String, subscriptionId: String = "") = JSONObject()
        .put("productId", id).put("purchaseType", type).put("purchaseToken", token)
        .put("subscriptionId", subscriptionId).toString()

    /** Pays through HwIapActivity; the payment screen, if it opens, comes back. */
    private fun pay(id: String): Activity {
        HwIapManager.pay(host, id, 0)
        // pay must start HwIapActivity for a result from the host, and that same intent then
        // builds the activity.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(HwIapActivity::class.java.name, intent.component?.className)
        val iap = Robolectric.buildActivity(HwIapActivity::class.java, intent).setup().get()
        idle()
        // If HwIapActivity launched the payment screen, that screen answers RESULT_OK with the
        // launching intent as its data. If nothing was launched, this step is skipped.
        shadowOf(iap).nextStartedActivityForResult?.let { shadowOf(iap).receiveResult(it.intent, Activity.RESULT_OK, it.intent) }
        idle()
        return iap
    }

    @Test
    fun envAndSandboxChecksNeedASignedInHuaweiId() {
        // With no account signed in, both checks fail with the reason. Once one is set, both
        // succeed, heard in call order.
        HwIapManager.isEnvReady(host)
        HwIapManager.isSandboxActivated(host)
        idle()
        AccountAuthManager.signedIn = AuthAccount("p1", "Ann", null, null)
        HwIapManager.isEnvReady(host)
        HwIapManager.isSandboxActivated(host)
        idle()
        assertEquals(listOf("isEnvReadyFail" to "no Huawei ID signed in", "isSandboxActivatedFail" to "no Huawei ID signed in",
            "isEnvReadySuccess" to "", "isSandboxActivatedSuccess" to ""), heard())
    }

    @Test
    fun queriesProductsAndOwnedPurchasesConsumingConsumables() {
        // The catalogue is still empty, so this query fails. The later query for gem and vip at
        // price type 0 returns only gem, because vip has price type 2.
        HwIapManager.queryProducts(host, "gem", 0)
        idle()
        IapClient.catalogue += listOf(ProductInfo("gem", 0, 99, "EUR"), ProductInfo("vip", 2, 500, "EUR"))
        HwIapManager.queryProducts(host, "gem,vip", 0)
        val gem = purchase("gem", 0, "t1")
        IapClient.owned += listOf(gem, purchase("skin", 1, "t2"))
        // The type 0 query reports only gem, not the type 1 skin, and consumes it. The second
        // query therefore finds none, and consuming gem again fails on its token t1.
        HwIapManager.queryOwnedPurchases(host, 0)
        idle()
        HwIapManager.queryOwnedPurchases(host, 0)
        HwIapManager.consumeOwnedPurchase(host, gem)
        idle()
        assertEquals(listOf("queryProductsFail" to "",
            "queryProductsSuccess" to """[{"productId":"gem","priceType":0,"price":99,"currency":"EUR"}]""",
            "queryOwnedPurchasesSuccess" to JSONArray(listOf(gem)).toString(),
            "onConsumeOwnedPurchaseSuccess" to JSONObject(mapOf("consumePurchaseData" to gem)).toString(),
            "queryOwnedPurchasesSuccess" to "[]",
            "onConsumeOwnedPurchaseFail" to "no owned purchase with token t1"), heard())
    }

    @Test
    fun payTellsTheSignedPurchaseOrWhyNot() {
        // Without the product, HwIapActivity reports why and finishes. With the product but a
        // failing payment, it finishes after reporting 60000.
        assertTrue(pay("gem").isFinishing)
        IapClient.catalogue += ProductInfo("gem", 0, 99, "EUR")
        assertTrue(pay("gem").isFinishing)
        IapClient.paymentSucceeds = true
        pay("gem")
        val told = heard()
        assertEquals(listOf("onPayFailed" to "no product gem of price type 0", "onPayFailed" to "60000"), told.take(2))
        assertEquals("onPaySuccess", told[2].first)
        val result = JSONObject(told[2].second)
        val data = result.getString("inAppPurchaseData")
        val signature = result.getString("inAppDataSignature")
        assertEquals("gem", JSONObject(data).getString("productId"))
        // doCheck verifies the signature over the purchase data with a Base64 public key. It
        // passes with IapClient's key and fails with a fresh RSA key, with one letter of the data
        // changed, or with a non-matching signature under SHA256WithRSA.
        assertTrue(HwIapManager.doCheck(data, signature, IapClient.publicKey(), ""))
        val otherKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().public.encoded)
        assertFalse(HwIapManager.doCheck(data, signature, otherKey, ""))
        assertFalse(HwIapManager.doCheck(data.replace("gem", "gen"), signature, IapClient.publicKey(), ""))
        assertFalse(HwIapManager.doCheck(data, "AAAA", IapClient.publicKey(), "SHA256WithRSA"))
    }

    @Test
    fun opensTheSubscriptionScreenAskedFor() {
        HwIapManager.openSubscriptionManage(host, "vip")
        idle()
        val screen = shadowOf(host).nextStartedActivity
        // The started intent asks for the subscription edit screen and names the product.
        assertEquals(StartIapActivityReq.TYPE_SUBSCRIBE_EDIT_ACTIVITY, screen.getIntExtra("type", 0))
        assertEquals("vip", screen.getStringExtra("subscribeProductId"))
    }

    @Test
    fun unSubscribeStopsThenRefundsTheOwnedSubscription() {
        val reached = LinkedBlockingQueue<String>()
        var stopAnswer = 500
        // Listens on loopback at a free port and records each request as path, Authorization
        // header and body. /token gets an access token; every other path gets responseCode 0, with
        // status stopAnswer for /stop and 200 otherwise.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val got = "$path ${exchange.requestHeaders.getFirst("Authorization")} ${exchange.requestBody.readBytes().decodeToString()}"
            val answer = if (path.endsWith("/token")) """{"access_token":"at1"}""" else """{"responseCode":"0"}"""
            exchange.sendResponseHeaders(if (path.endsWith("/stop")) stopAnswer else 200, answer.length.toLong())
            exchange.responseBody.use { it.write(answer.toByteArray()) }
            // Recorded only after the reply is written, so a poll sees a request only once it has
            // been answered.
            reached += got
        }
        server.start()
        val here = "http://${server.address.address.hostAddress}:${server.address.port}"
        // Sends the token request and the subscription calls to this server instead of any remote
        // one.
        HwAtUtil.tokenUrl = "$here/oauth2/v3/token"
        HwIapManager.subscriptionServer = here
        HwAtUtil.clientId = "app1"
        HwAtUtil.clientSecret = "s&cret"
        IapClient.owned += listOf(purchase("vip", 2, "t1", "sub1"), purchase("vip", 2, "t2", "sub2"))
        // The expected header is Basic over APPAT:at1 in Base64, where at1 is the access token the
        // server hands out.
        val auth = "Basic " + Base64.getEncoder().encodeToString("APPAT:at1".toByteArray())
        // The token request carries no Authorization header (null) and a form body whose secret is
        // URL-encoded: s&cret becomes s%26cret.
        val token = "/oauth2/v3/token null grant_type=client_credentials&client_secret=s%26cret&client_id=app1"
        // Only sub2's purchase token t2 goes out, picked from the owned subscriptions by
        // subscription id.
        val body = """{"purchaseToken":"t2","subscriptionId":"sub2"}"""

        HwIapManager.unSubscribe(host, "sub2")
        idle()
        // With stop answering 500, unSubscribe fetches a token and asks to stop, then goes no
        // further; no request arrives within a second more.
        assertEquals(listOf(token, "/sub/applications/v2/purchases/stop $auth $body"), List(2) { reached.poll(10, SECONDS) })
        assertNull(reached.poll(1, SECONDS))

        stopAnswer = 200
        HwIapManager.unSubscribe(host, "sub2")
        idle()
        // Now the stop succeeds and the refund follows. Each call fetches its own token first:
        // token, stop, token, returnFee.
        assertEquals(listOf(token, "/sub/applications/v2/purchases/stop $auth $body", token,
            "/sub/applications/v2/purchases/returnFee $auth $body"), List(4) { reached.poll(10, SECONDS) })
        server.stop(0)
    }
}
