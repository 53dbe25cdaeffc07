/*
 * Mediates banner and interstitial ads across several ad networks, using line items from a JSON
 * config sorted by priority. `init` parses the config, builds one loader per network and registers
 * a process lifecycle observer; after six seconds it starts the first interstitial and banner
 * rounds. Each round walks the line items in batches of `REQ_ONCE_LOAD_NUM`, starting one batch
 * per `REQ_ONCE_LOAD_TIMEOUT` on a main-looper `Handler`. A timely success cancels the remaining
 * batches, and failures are counted until every eligible item has failed. Outcomes go to the
 * engine through `callCocosUnityMethod`. While the app is in the foreground, banners refresh every
 * `BAN_REFRESH` seconds; interstitials reload after being shown, or after a growing delay when a
 * round fails.
 */
package com.cocos.adsdk.mediator

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.runOnUi
import com.cocos.adsdk.ext.setBannerPosition
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.AdEntity
import com.cocos.adsdk.mediator.entity.BanLineitem
import com.cocos.adsdk.mediator.entity.IntLineitem
import com.cocos.adsdk.mediator.load.IMediatorLoader
import com.cocos.adsdk.mediator.load.MediatorLoadersFactory
import com.cocos.adsdk.util.AppliactionUtil
import com.cocos.adsdk.util.CrashUtils
import com.cocos.adsdk.util.NetUtil
import com.google.gson.Gson

/**
 * The lint check is suppressed because this singleton holds an `Activity` and a `FrameLayout` in
 * static fields.
 */
@SuppressLint("StaticFieldLeak")
object AdMediateManager {

    /**
     * Event names passed to `callCocosUnityMethod` so the engine side can react to each load, show
     * or close.
     */
    const val METHOD_BANNER_LOAD_SUCCESS = "AdMediateManager_bannerLoadSuccess"
    const val METHOD_BANNER_LOAD_FAIL = "AdMediateManager_bannerLoadFail"
    const val METHOD_BANNER_LOAD = "AdMediateManager_bannerLoad"
    const val METHOD_BANNER_LOAD_CACHE = "AdMediateManager_bannerLoadCache"
    const val METHOD_BANNER_SHOW = "AdMediateManager_bannerShow"
    const val METHOD_INTER_LOAD_SUCCESS = "AdMediateManager_interLoadSuccess"
    const val METHOD_INTER_LOAD_FAIL = "AdMediateManager_interLoadFail"
    const val METHOD_INTER_LOAD = "AdMediateManager_interLoad"
    const val METHOD_INTER_SHOW = "AdMediateManager_interShow"
    const val METHOD_INTER_CLOSED = "AdMediateManager_interClosed"

    private val TAG = "AdMediateManager"

    private var mActivity: Activity? = null

    /**
     * This must be final before `adConfigObj` is first read, because the lazy parse happens only
     * once; `init` replaces it only with non-blank JSON.
     */
    private var configJson = AdMediatorConfig.AD_CONFIG_JSON

    /**
     * Parsed on first access, then both line-item lists are sorted in place by ascending priority,
     * so priorities 3, 1, 2 are tried in the order 1, 2, 3.
     */
    internal val adConfigObj by lazy {
        val tmpConfig=Gson().fromJson(configJson, AdEntity::class.java)
        (tmpConfig.ban_lineitem as MutableList).sortBy { it.priority }
        (tmpConfig.int_lineitem as MutableList).sortBy { it.priority }
        tmpConfig
    }
    /**
     * These getters treat the initial value as "use the config". Assigning any other value
     * overrides the config; for example, setting this to 0 makes the rounds skip every item whose
     * adn is "mopub".
     */
    var MOPUB_AD_STATE = 1
        get() = if (field == 1) adConfigObj.mopub_ad_state else field
    var BAN_REFRESH = 0
        get() = if (field == 0) adConfigObj.ban_refresh else field


    /**
     * The batch size used by both rounds; each batch starts `REQ_ONCE_LOAD_TIMEOUT` milliseconds
     * after the previous one.
     */
    var REQ_ONCE_LOAD_NUM = 0
        get() = if (field == 0) adConfigObj.req_once_load_num else field

    // REQ_ONCE_LOAD_TIMEOUT == 超时时间
    var REQ_ONCE_LOAD_TIMEOUT = 0
        get() = if (field == 0) adConfigObj.req_once_load_timeout else field


    /**
     * Built by init, which starts the networks' SDKs before the first round.
     */
    internal lateinit var mediatorLoaders: HashMap<String, IMediatorLoader>

    /**
     * Created on first use, hidden, and attached through `addBannerView`; it needs `mActivity`, so
     * touching it before `init` throws.
     */
    internal val bannerViewContainer: FrameLayout by lazy {
        val activity = mActivity!!
        FrameLayout(activity.applicationContext).also {
            it.visibility = View.GONE
            mActivity?.addBannerView(1, it)
        }
    }

    var isForeground = true

    private val bannerHandler = Handler(Looper.getMainLooper())

    /**
     * The position of the next banner line item to try in the current round; `startNewBannerLoad`
     * resets it to 0.
     */
    private var bannerLoadIndex = 0

    /**
     * Counts failed or late banner items in the current round and is compared with
     * `getBannerFailSize`.
     */
    private var bannerFailureIndex = 0


    /**
     * The runnable reposts itself before loading, so batches keep coming every timeout period
     * until a success or a new round clears the handler. Example: 5 items, batch size 2, timeout
     * 3000 ms: items 0 and 1 start at 0 ms, items 2 and 3 at 3000 ms, and item 4 at 6000 ms.
     */
    private val runBannerLoad = object : Runnable {
        override fun run() {
            bannerHandler.postDelayed(this, REQ_ONCE_LOAD_TIMEOUT.toLong())
            // This flag is local to one run, so it only keeps a second success from the same batch
            // from being reported.
            var bannerIsLoadSuccess = false
            val ban_sum = adConfigObj.ban_lineitem.size
            for (i in 1..REQ_ONCE_LOAD_NUM) {
                if (bannerLoadIndex < ban_sum) {
                    val ban_item = adConfigObj.ban_lineitem[bannerLoadIndex]
                    bannerLoadIndex += 1
                    // A skipped item still uses up an index and a batch slot, but it is never
                    // counted as a failure; `getBannerFailSize` leaves it out, so the totals still
                    // match.
                    if (MOPUB_AD_STATE == 0 && ban_item.adn == "mopub") {
                        // mopub is disabled, skip this item
                    } else {
                        val thisTime = System.currentTimeMillis()
                        bannerLoadBegin(ban_item)
                        // If no loader exists for this adn, neither callback ever runs, so the
                        // item counts toward neither success nor failure.
                        mediatorLoaders[ban_item.adn]?.loadBanner(ban_item, {
                            // A load that arrives after the timeout is counted as a failure even
                            // though it succeeded; with a 3000 ms timeout, a success at 3500 ms
                            // goes to `bannerLoadTimeoutOrFail`.
                            if (System.currentTimeMillis() - thisTime < REQ_ONCE_LOAD_TIMEOUT) {
                                if (!bannerIsLoadSuccess) {
                                    bannerIsLoadSuccess = true
                                    bannerLoadSuccess(it, ban_item)
                                }
                            } else {
                                bannerLoadTimeoutOrFail(ban_item)
                            }
                        }) {
                            bannerLoadTimeoutOrFail(ban_item)
                        }
                    }
                } else {
                    return
                }
            }
        }
    }

    private var interLoadIndex = 0

    private var interFailureIndex = 0

    private val interHandler = Handler(Looper.getMainLooper())

    private val interRetryHandler = Handler(Looper.getMainLooper())

    /**
     * The delay in seconds before retrying a failed interstitial round; it is reset to 30 on
     * success.
     */
    private var interFailRetryTime = 30

    /**
     * The number of failures that ends a banner round. Example: 4 items, one of them "mopub", with
     * `MOPUB_AD_STATE` 0 gives 3.
     */
    private fun getBannerFailSize(): Int {
        return if (MOPUB_AD_STATE == 0) adConfigObj.ban_lineitem.filter { it.adn != "mopub" }.size else adConfigObj.ban_lineitem.size
    }

    private fun getInterFailSize(): Int {
        return if (MOPUB_AD_STATE == 0) adConfigObj.int_lineitem.filter { it.adn != "mopub" }.size else adConfigObj.int_lineitem.size
    }

    /**
     * Same batching and timeout rules as `runBannerLoad`, but a success only marks the
     * interstitial as cached in its loader.
     */
    private val runInterLoad = object : Runnable {
        override fun run() {
            interHandler.postDelayed(this, REQ_ONCE_LOAD_TIMEOUT.toLong())
            var interIsLoadSuccess = false
            val int_sum = adConfigObj.int_lineitem.size
            for (i in 1..REQ_ONCE_LOAD_NUM) {
                if (interLoadIndex < int_sum) {
                    val int_item = adConfigObj.int_lineitem[interLoadIndex]
                    interLoadIndex += 1
                    if (MOPUB_AD_STATE == 0 && int_item.adn == "mopub") {
                        // mopub is disabled, skip this item
                    } else { // 请求广告
                        val thisTime = System.currentTimeMillis()
                        interLoadBegin(int_item)
                        mediatorLoaders[int_item.adn]?.loadInterstitial(
                            int_item,
                            object : InterLoadCallBack {
                                override fun onLoadSuccess(id: String) {
                                    // A late success counts as a failure here too, so a round can
                                    // end in `interLoadFail` even though a network has an ad
                                    // ready.
                                    if (System.currentTimeMillis() - thisTime < REQ_ONCE_LOAD_TIMEOUT) {
                                        if (!interIsLoadSuccess) {
                                            interIsLoadSuccess = true
                                            interLoadSuccess(int_item)
                                        }
                                    } else {
                                        interLoadTimeoutOrFail(int_item)
                                    }
                                }

                                override fun onLoadFail(id: String) {
                                    interLoadTimeoutOrFail(int_item)
                                }
                            })
                    }
                } else {
                    return
                }
            }
        }
    }

    private fun clearBannerCache(banLineitem: BanLineitem) {
        mediatorLoaders[banLineitem.adn]?.clearBannerCache(banLineitem.placementid)
    }

    /**
     * Stops the remaining batches, swaps the new view into the container, then clears the loader's
     * cache for that placement. The show event is sent twice, once empty and once with the adn,
     * only while the container is visible.
     */
    internal fun bannerLoadSuccess(banView: View, banLineitem: BanLineitem) {
        callCocosUnityMethod(METHOD_BANNER_LOAD_SUCCESS, "")
        printThis(
            AdMediateManager,
            "$TAG ->${banLineitem.adn}  load banner success , placementid = ${banLineitem.placementid} "
        )
        if (bannerViewContainer.visibility == View.VISIBLE) {
            callCocosUnityMethod(METHOD_BANNER_SHOW, "")
            callCocosUnityMethod(METHOD_BANNER_SHOW, banLineitem.adn)
        }
        bannerFailureIndex = 0
        bannerHandler.removeCallbacksAndMessages(null)
        bannerViewContainer.removeAllViews()
        bannerViewContainer.addView(banView)
        clearBannerCache(banLineitem)
    }

    private fun bannerLoadBegin(banLineitem: BanLineitem) {
        printThis(
            AdMediateManager,
            "$TAG -> ${banLineitem.adn} load banner,priority = ${banLineitem.priority}, placementid = ${banLineitem.placementid}"
        )
    }

    /**
     * Reports the failure only when the count reaches the exact eligible total, so it fires once
     * per round; counts from late callbacks can push it past that total.
     */
    internal fun bannerLoadTimeoutOrFail(banLineitem: BanLineitem) {
        bannerFailureIndex += 1
        if (bannerFailureIndex == getBannerFailSize()) {
            callCocosUnityMethod(METHOD_BANNER_LOAD_FAIL, "")
            printThis(
                AdMediateManager,
                "$TAG ->  Banner load fail "
            )
        }
    }

    private fun interLoadBegin(intLineitem: IntLineitem) {
        printThis(
            AdMediateManager,
            "$TAG -> ${intLineitem.adn} load inter, priority = ${intLineitem.priority}, placementid = ${intLineitem.placementid}"
        )
    }

    /**
     * Resets the counters and the retry delay, and cancels pending batches so no more line items
     * are requested this round.
     */
    internal fun interLoadSuccess(intLineitem: IntLineitem) {
        callCocosUnityMethod(METHOD_INTER_LOAD_SUCCESS, "")
        printThis(
            AdMediateManager,
            "$TAG ->${intLineitem.adn}  load inter success , placementid = ${intLineitem.placementid} "
        )
        interFailureIndex = 0
        interLoadIndex = 0
        interFailRetryTime=30
        interHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The retry uses the current delay, which then grows by 10 up to a cap, so successive failures
     * wait 30, 40, 50, 60, 70, 80, 90, 90 seconds. `interRetryHandler` is never cleared, so
     * retries from separate failures can stack.
     */
    internal fun interLoadFail() {
        callCocosUnityMethod(METHOD_INTER_LOAD_FAIL, "")
        interRetryHandler.postDelayed({
            startNewInterLoad()
        }, interFailRetryTime.toLong()*1000)
        if(interFailRetryTime<90){ interFailRetryTime+=10 }
    }

    internal fun interLoadTimeoutOrFail(intLineitem: IntLineitem) {
        printThis(
            AdMediateManager,
            "$TAG -> ${intLineitem.adn} load inter fail , placementid = ${intLineitem.placementid} "
        )
        interFailureIndex += 1
        if (interFailureIndex == getInterFailSize()) {
            printThis(
                AdMediateManager,
                "$TAG ->  Interstitial load fail "
            )
            interLoadFail()
        }
    }

    /**
     * Unlike the banner round, this starts even without network; the counters are reset before the
     * runnable is posted so the new round starts from the highest priority.
     */
    internal fun startNewInterLoad() {
        callCocosUnityMethod(METHOD_INTER_LOAD, "")
        interLoadIndex = 0
        interFailureIndex = 0

        interHandler.removeCallbacksAndMessages(null)
        interHandler.post(runInterLoad)
    }

    /**
     * With no network it returns without scheduling anything; the next periodic refresh tries
     * again.
     */
    internal fun startNewBannerLoad() {
        if (!NetUtil.isNetAvailable(AppliactionUtil.getContext()))
        {
            printThis(
                this,
                "${TAG} startNewBannerLoad no net return "
            )
            return
        }
        callCocosUnityMethod(METHOD_BANNER_LOAD, "")
        bannerLoadIndex = 0
        bannerFailureIndex = 0
        bannerHandler.removeCallbacksAndMessages(null)
        bannerHandler.post(runBannerLoad)
    }

    private val scheduledBannerHandler = Handler(Looper.getMainLooper())

    /**
     * Each tick starts a fresh banner round, then schedules the next one `BAN_REFRESH` seconds
     * later.
     */
    private val scheduledLoadBannerRunnable = object : Runnable {
        override fun run() {
            startNewBannerLoad()
            scheduledBannerHandler.postDelayed(this, BAN_REFRESH * 1000L)
        }
    }

    /**
     * Observes the whole process, so `ON_START` and `ON_STOP` follow the app moving between
     * foreground and background, not a single activity.
     */
    private class AppLifecycleObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            printThis(this, "onForeground")
            isForeground = true
            resumeBannerLoad()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            printThis(this, "onBackground")
            isForeground = false
            pauseBannerLoad()
        }
    }

    /**
     * Call this on a thread with a `Looper`, because the no-argument `Handler()` binds to the
     * calling thread. The order matters: `configJson` must be set before
     * `MediatorLoadersFactory.build` reads `adConfigObj` and triggers the parse.
     */
    fun init(activity: Activity, json: String) {
        mActivity = activity

        AppliactionUtil.context = activity

        if (json.isNotBlank()) configJson = json
        mediatorLoaders = MediatorLoadersFactory.build(activity, adConfigObj.ads_info)

        initLifecycle(activity)


        Handler().postDelayed({
            startNewInterLoad()
            startNewBannerLoad()
        }, 6000)
    }

    /**
     * A newly added observer is brought up to the current state, so if the process is already
     * started, `onForeground` runs right away and the refresh schedule begins.
     */
    private fun initLifecycle(activity: Activity) {
        CrashUtils.install()
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
    }

    /**
     * Replaces any pending refresh, so the first scheduled round comes `BAN_REFRESH` seconds after
     * returning to the foreground, not immediately.
     */
    private fun resumeBannerLoad() {
        scheduledBannerHandler.removeCallbacksAndMessages(null)
        scheduledBannerHandler.postDelayed(
            scheduledLoadBannerRunnable,
            BAN_REFRESH * 1000L
        )
    }

    private fun pauseBannerLoad() {
        scheduledBannerHandler.removeCallbacksAndMessages(null)
    }

    fun showBanner() {
        printThis(AdMediateManager, "showBanner")
        runOnUi {
            bannerViewContainer.visibility = View.VISIBLE
        }
    }

    /**
     * This touches views directly without `runOnUi`, so it must be called on the UI thread. The
     * container is detached from its old parent first, because a view with a parent cannot be
     * added again.
     */
    fun showBanner(activity: Activity,vp: ViewGroup) {
        bannerViewContainer.visibility = View.VISIBLE
        if(bannerViewContainer.parent!=null){
            var parent=bannerViewContainer.parent as ViewGroup
            parent.removeView(bannerViewContainer)
        }
        vp.addView(bannerViewContainer)
    }

    fun dismissBanner() {
        printThis(AdMediateManager, "dismissBanner")
        runOnUi {
            bannerViewContainer.visibility = View.GONE
        }
    }

    /**
     * `runOnUi` is used because engine calls may arrive off the main thread.
     */
    fun setBannerPosition(position: Int) {
        printThis(AdMediateManager, "setBannerPosition , position =$position")
        runOnUi {
            bannerViewContainer.setBannerPosition(position)
        }
    }

    /**
     * Shows the first ready interstitial in priority order and starts a new round when it closes.
     * If no item is ready, it reports a failure and schedules a retry.
     */
    fun showInterstitial() {
        printThis(AdMediateManager, "showInterstitial")
        runOnUi {
            run loop@ {
                // Losing the network partway through the list ends the call with nothing shown and
                // no failure reported.
                adConfigObj.int_lineitem.forEach { lineitem ->
                    if (!NetUtil.isNetAvailable(AppliactionUtil.getContext())) return@runOnUi
                    if (mediatorLoaders[lineitem.adn]?.isInterstitialReady(lineitem.placementid) == true) {
                        mediatorLoaders[lineitem.adn]?.showInterstitial(lineitem.placementid) {
                            startNewInterLoad()
                        }
                        return@runOnUi
                    }
                }
                interLoadFail()
            }
        }
    }

    /**
     * True only with network available and at least one line item whose loader reports a ready
     * placement; items whose adn has no loader are passed over.
     */
    fun isInterstitialAdReady(): Boolean {
        printThis(AdMediateManager, "isInterstitialAdReady")

        if (!NetUtil.isNetAvailable(mActivity)) return false

        adConfigObj.int_lineitem.forEach { lineitem ->
            if (mediatorLoaders[lineitem.adn]?.isInterstitialReady(lineitem.placementid) == true) {
                return true
            }
        }
        return false
    }

}
