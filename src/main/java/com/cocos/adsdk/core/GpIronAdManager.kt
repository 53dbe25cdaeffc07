/*
 * Chooses between the AdMob helper and the ironSource helper for banners and interstitials,
 * weighting the choice by per-network rates in a JSON config. init stores the activity,
 * initialises both helpers and starts a remote config fetch that saves the config string to shared
 * preferences and then updates the banner enable flags. configJsonObj is parsed lazily from that
 * saved string, falling back to the built-in JSON. Every lazy value is computed once per process,
 * so a config fetched after the first read only takes effect on the next launch.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import com.cocos.adsdk.ext.getSp
import com.cocos.adsdk.ext.putSp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object GpIronAdManager {

    const val TAG = "GpIronAdManager"


    //json字段显示类型
    const val JSON_FIELD_BANNER_RATE = "bannerRate"
    const val JSON_FIELD_INTERSTITIAL_RATE = "interstitialRate"

    /**
     * 用来判断是否开启广告显示
     */
    const val JSON_FIELD_SHOW_BANNER = "show_banner"
    const val JSON_FIELD_SHOW_INTERSTITIAL = "show_interstitial"

    // admob 和 ironsource 在 ad_strategy 数组中的下标
    const val JSON_ADMOB_INDEX = 0
    const val JSON_IRON_INDEX = 1

    const val JSON_FIELD_AD_STRATEGY = "ad_strategy"//控制广告流程，分别为admob,ironsource 广告展示方式。 eg:100 or 0 ,0表示不进行展示;输入范围为:0-100.admob在前，iron在后，score = admob_xx_rate+iron_xx_rate; 权重= admob_xx_rate/score
    const val KEY_AD_CONFIG = "AdConfig2"//firebase远程配置的key
    /**
     * Set by init; reading configJsonObj or showAdMobBanner before init throws
     * UninitializedPropertyAccessException because this is lateinit.
     */
    lateinit var context: Activity

    /**
     * banner广告分AdMob和ironsource，
     * 隐藏banner时只处理开启的那一方
     */
    var admobBannerEnable: Boolean = true
    var ironsourceBannerEnable: Boolean = true


    /**
     * banner是否优先使用AdMob展示，
     * 按配置的比例随机决定
     */
    val showAdMobBanner: Boolean by lazy {
        // Exactly one of the two lambdas runs, so the initial true is always overwritten; the
        // random pick is made once and then kept for the whole process.
        var flag = true
        handleRemoteAdConfig(true, adMob = {
            flag = true
        }, iron = {
            flag = false
        })
        flag
    }


    /**
     * 用来判断是否开启广告显示
     */
    private val showBanner: Boolean by lazy {
        // getBoolean throws JSONException when the key is absent from the stored config.
        configJsonObj.getBoolean(JSON_FIELD_SHOW_BANNER)
    }
    private val showInterstitial: Boolean by lazy {
        configJsonObj.getBoolean(JSON_FIELD_SHOW_INTERSTITIAL)
    }


    /**
     * 初始化管理器，会同时初始化admob和ironsource，
     * 并拉取远程配置
     */
    fun init(context: Activity, isTest: Boolean = false) {
        this.context = context

        GpAdHelper.init(context, isTest)
        IronAdHelper.init(context, isTest)

        initFirebaseRemoteConfig()

    }

    private fun initFirebaseRemoteConfig() {

        // Within 3600 seconds of a successful fetch, fetchAndActivate reuses the cached values
        // instead of contacting the server.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(
            // 1 hour
            3600
        ).build()

        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings)


        FirebaseRemoteConfig.getInstance().fetchAndActivate()
            .addOnCompleteListener { task ->
                val remoteAdConfigStr = FirebaseRemoteConfig.getInstance().getString(KEY_AD_CONFIG)

                println("AdConfig -> firebase $KEY_AD_CONFIG $remoteAdConfigStr")
                // If configJsonObj has already been read in this process, the new string is only
                // saved here and is parsed on the next launch.
                context.putSp(KEY_AD_CONFIG, remoteAdConfigStr)

                //远程配置取出来后设置banner是否开启
                setBannerEnable()
            }
            .addOnFailureListener {
                //没有获取到firebase远程配置，使用本地json设置
                setBannerEnable()
            }

    }

    /**
     * 设置是否开启banner
     */
    private fun setBannerEnable() {
        val admobAdStrategyJsonObj =
            configJsonObj.getJSONArray(JSON_FIELD_AD_STRATEGY).getJSONObject(JSON_ADMOB_INDEX)

        val ironAdStrategyJsonObj =
            configJsonObj.getJSONArray(JSON_FIELD_AD_STRATEGY).getJSONObject(JSON_IRON_INDEX)

        val admobBannerRate =
            admobAdStrategyJsonObj.getInt(JSON_FIELD_BANNER_RATE)
        val ironBannerRate =
            ironAdStrategyJsonObj.getInt(JSON_FIELD_BANNER_RATE)

        // The flags are only ever cleared, never set back to true, so setBannerEnable running from
        // both the complete and the failure listeners gives the same result.
        if (admobBannerRate == 0) {
            admobBannerEnable = false
        }

        if (ironBannerRate == 0) {
            ironsourceBannerEnable = false
        }

    }

    /**
     * 显示banner广告，会根据配置显示AdMod或者Irons，
     * 优先的一方未加载时改用另一方
     */
    fun showBannerAd(activity: Activity, position: Int) {

        //先都隐藏
        hideBannerAd()
        // Banners are hidden even when show_banner is false, so turning banners off in config also
        // clears any banner that is already showing.
        if (!showBanner) return

        // When neither network has a banner loaded, the preferred network is still asked to show,
        // so the preference decides which network gets the request.
        if (!showAdMobBanner) {
            //优先展示ironsource
            if (IronAdHelper.isBannerLoad) {
                IronAdHelper.showBanner(activity, position)
            } else if (GpAdHelper.isBannerLoaded()) {
                GpAdHelper.showBanner(activity, position)
            } else {
                IronAdHelper.showBanner(activity, position)
            }
        } else {
            if (GpAdHelper.isBannerLoaded()) {
                GpAdHelper.showBanner(activity, position)
            } else if (IronAdHelper.isBannerLoad) {
                IronAdHelper.showBanner(activity, position)
            } else {
                GpAdHelper.showBanner(activity, position)
            }
        }

    }


    /**
     * 隐藏所有的广告
     */
    fun hideBannerAd() {

        println("GpIronAdManager -> hideBannerAd")

        // A network whose bannerRate is 0 is dismissed here only if its banner loaded, since
        // showBannerAd may have shown it as the fallback.
        if (admobBannerEnable || GpAdHelper.isBannerLoaded()) {
            GpAdHelper.dismissBanner()
        }

        if (ironsourceBannerEnable || IronAdHelper.isBannerLoad) {
            IronAdHelper.dismissBanner()
        }
    }

    /**
     * banner是否已经展示
     */
    fun getBannerVisibility() =
        GpAdHelper.isBannerVisible() || IronAdHelper.isBannerVisible()


    /**
     * 插页广告是否准备好
     */
    fun interstitialAdIsOK(): Boolean {
        // Reports whether either network is ready, regardless of show_interstitial or the
        // configured rates.
        val result = IronAdHelper.isInterstitialAdReady() || GpAdHelper.isInterstitialAdReady()
        print("GpIronAdManager , 调用-> interstitialAdIsOK  = $result")
        return result
    }

    /**
     * 显示插页广告，
     * 会分别判断AdMob和ironsource准备完成的状态，然后展示
     */
    fun showInterstitialAd() {
        print("GpIronAdManager , 调用 -> showInterstitialAd ")
        // Unlike banners, each interstitial call draws a new random pick.
        if (!showInterstitial) return

        // Returns without showing anything when neither network has an interstitial ready.
        handleRemoteAdConfig(false, adMob = {
            if (GpAdHelper.isInterstitialAdReady()) {
                GpAdHelper.showInterstitialAd()
            } else if (IronAdHelper.isInterstitialAdReady()) {
                IronAdHelper.showInterstitialAd()
            }
        }, iron = {
            if (IronAdHelper.isInterstitialAdReady()) {
                IronAdHelper.showInterstitialAd()
            } else if (GpAdHelper.isInterstitialAdReady()) {
                GpAdHelper.showInterstitialAd()
            }
        })
    }


    /**
     * 根据json数据动态选择adMob或者iron展示广告
     * @param isBanner true按banner比例选择，false按插页比例选择
     * @param adMob 选中AdMob时执行
     * @param iron 选中ironsource时执行
     */
    private fun handleRemoteAdConfig(isBanner: Boolean, adMob: () -> Unit, iron: () -> Unit) {
        val admobAdStrategyJsonObj =
            configJsonObj.getJSONArray(JSON_FIELD_AD_STRATEGY).getJSONObject(JSON_ADMOB_INDEX)

        val ironAdStrategyJsonObj =
            configJsonObj.getJSONArray(JSON_FIELD_AD_STRATEGY).getJSONObject(JSON_IRON_INDEX)

        //分母
        val bannerDenumerator = admobAdStrategyJsonObj.getInt(JSON_FIELD_BANNER_RATE) +
                ironAdStrategyJsonObj.getInt(JSON_FIELD_BANNER_RATE)

        //分母
        val interstitialDenumerator = admobAdStrategyJsonObj.getInt(JSON_FIELD_INTERSTITIAL_RATE) +
                ironAdStrategyJsonObj.getInt(JSON_FIELD_INTERSTITIAL_RATE)

        if (isBanner) {
            //如果落在了AdMob的区间
            val getRandowInteger = (1..bannerDenumerator).randomOrNull() ?: 0
            if (getRandowInteger <= admobAdStrategyJsonObj.getInt(JSON_FIELD_BANNER_RATE)) {
                adMob()
            } else {
                //落在了ironsource的区间
                iron()
            }
        } else {
            //如果落在了AdMob的区间
            val getRandowInteger = (1..interstitialDenumerator).randomOrNull() ?: 0
            // With the built-in config (100 and 0), every draw from 1..100 is at most 100, so
            // AdMob is always picked.
            if (getRandowInteger <= admobAdStrategyJsonObj.getInt(JSON_FIELD_INTERSTITIAL_RATE)) {
                adMob()
            } else {
                //落在了ironsource的区间
                iron()
            }
        }

    }


    /**
     * 本地默认的json配置，读取不到已保存的配置时使用
     */
    private const val LOCAL_AD_CONFIG_JSON = """{
  "show_interstitial_after_play": 2,
  "show_interstitial": true,
  "show_banner": true,
  "show_banner_after_playeGame": 1,
"show_interstitial_frequency":1,
  "ad_resume": false,
  "ad_resume_interval": 15,
  "ad_req_failure_max": 10,
  "ad_strategy": [
    {
      "ad_type": "admob",
      "bannerRate": 100,
      "interstitialRate": 100
    },
    {
      "ad_type": "ironsource",
      "bannerRate": 0,
      "interstitialRate": 0
    }
  ],
  "ad_break_type": [
    "ironsource",
    "admob"
  ],
  "ad_break_time": 1,
  "ad_break": true
}"""


    /**
     * 从SharePreference中读取json，
     * 没有配置数据时使用本地json
     */
    internal val configJsonObj: JSONObject by lazy {
        // A missing key returns the default "", and both a null and an empty result fall back to
        // the built-in JSON. Any exception raised while reading preferences also falls back to it.
        val adConfigStr = try {
            (context.getSp(KEY_AD_CONFIG, "") ?: LOCAL_AD_CONFIG_JSON).ifEmpty {
                LOCAL_AD_CONFIG_JSON
            }
        } catch (e: Exception) {
            LOCAL_AD_CONFIG_JSON
        }

        println(" AdConfig configJsonObj-> $adConfigStr")
        // A saved string that is not valid JSON makes this constructor throw, because the parse
        // sits outside the try.
        JSONObject(adConfigStr)
    }

}
