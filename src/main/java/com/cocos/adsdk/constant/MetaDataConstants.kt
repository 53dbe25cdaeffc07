/*
 * Defines public string keys for ad network and platform identifiers. Each value is spelled
 * exactly like its constant name, except for the alias noted below. Unlike the two sibling
 * objects, this one is not internal, so code outside the module can use these keys.
 */
package com.cocos.adsdk.constant

object MetaDataConstants {

    const val APPLICATION_ID = "APPLICATION_ID"

    const val HW_APP_ID = "HW_APP_ID"

    const val ADMOB_AD_APPLICATION_ID = "ADMOB_AD_APPLICATION_ID"

    /**
     * Its value is HW_BANNER_ID, the same string as the constant HW_BANNER_ID below, so both
     * constants refer to one identical key.
     */
    const val HW_AD_APPLICATION_ID = "HW_BANNER_ID"

    const val UNITY_AD_GAME_ID = "UNITY_AD_GAME_ID"

    const val ADMOB_BANNER_ID = "ADMOB_BANNER_ID"

    const val ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_ID"

    const val ADMOB_REWARD_AD_ID = "ADMOB_REWARD_AD_ID"

    const val ADMOB_REWARDINTERSTITIAL_ID = "ADMOB_REWARDINTERSTITIAL_ID"

    const val HW_SCREEN_AD_TIMEOUT = "HW_SCREEN_AD_TIMEOUT"

    const val HW_SCREEN_AD_SLOGAN_RES = "HW_SCREEN_AD_SLOGAN_RES"

    const val HW_SCREEN_AD_ID = "HW_SCREEN_AD_ID"

    const val HW_REWARD_AD_ID = "HW_REWARD_AD_ID"

    const val HW_BANNER_ID = "HW_BANNER_ID"

    const val HW_INTERSTITIAL_ID = "HW_INTERSTITIAL_ID"

    const val HW_BANNER_AD_SIZE_TYPE = "HW_BANNER_AD_SIZE_TYPE"

    /**
     * The Unity and MAX entries are split by ad format: interstitial, reward and banner.
     */
    const val UNITY_AD_INTERSTITIAL_ID = "UNITY_AD_INTERSTITIAL_ID"
    const val UNITY_AD_REWARD_ID = "UNITY_AD_REWARD_ID"

    const val UNITY_AD_BANNER_ID = "UNITY_AD_BANNER_ID"

    const val MAX_AD_INTERSTITIAL_ID = "MAX_AD_INTERSTITIAL_ID"

    const val MAX_AD_REWARDED_ID = "MAX_AD_REWARDED_ID"

    const val MAX_AD_BANNER_ID = "MAX_AD_BANNER_ID"

    const val MAX_AD_ADAPTIVE_BANNER = "MAX_AD_ADAPTIVE_BANNER"

    const val ADCOLONY_ZONE_ID = "ADCOLONY_ZONE_ID"

    const val ADCOLONY_APP_ID = "ADCOLONY_APP_ID"

    const val MOPUB_ADMOB_TEST_DEVICES = "MOPUB_ADMOB_TEST_DEVICES"

    const val PANGLE_APP_ID = "PANGLE_APP_ID"

    const val VUNGLE_APP_ID = "VUNGLE_APP_ID"

    const val INMOBI_ACCOUNT_ID = "INMOBI_ACCOUNT_ID"

    const val MOPUB_APP_ID = "MOPUB_APP_ID"

    const val MOPUB_BANNER_ID = "MOPUB_BANNER_ID"

    const val MOPUB_INTERSTITIAL_ID = "MOPUB_INTERSTITIAL_ID"

    const val MOPUB_REWARD_ID = "MOPUB_REWARD_ID"

    /**
     * The Amazon keys split into one app ID and three slot IDs, for banner, interstitial and
     * leader placements.
     */
    const val AMAZON_APP_ID = "AMAZON_APP_ID"

    const val AMAZON_BANNER_SLOT_ID = "AMAZON_BANNER_SLOT_ID"

    const val AMAZON_INTER_SLOT_ID = "AMAZON_INTER_SLOT_ID"

    const val AMAZON_LEADER_SLOT_ID = "AMAZON_LEADER_SLOT_ID"
}
