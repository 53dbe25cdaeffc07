/*
 * Holds the mediator's built-in settings in one singleton: a JSON text describing each ad
 * network's app and placement IDs with priority-ordered banner and interstitial line items, and
 * the list of loader classes for those networks. The JSON keys mirror the property names of
 * AdEntity and its nested types, snake case included, so the text maps onto that data class tree
 * by name. Line items point back to a network by its "adn" name and to one ID from that network's
 * comma-separated ID strings.
 */
package com.cocos.adsdk.mediator

import com.cocos.adsdk.mediator.load.AdColonyHelper
import com.cocos.adsdk.mediator.load.ChartboostAdHelper
import com.cocos.adsdk.mediator.load.HyprmxAdHelper
import com.cocos.adsdk.mediator.load.MediatorLoaderAbs
import com.cocos.adsdk.mediator.load.MoPubAdHelper
import com.cocos.adsdk.mediator.load.VungleAdHelper

/**
 * As an object it is initialized once, on first access; both properties are var, so either can be
 * reassigned at runtime and later readers see the new value.
 */
object AdMediatorConfig {

    /**
     * Each ads_info entry lists banner and interstitial IDs as one comma-separated string, and an
     * empty string means the network has none of that kind, as with the chartboost and hyprMX
     * banners. Priorities run from 1 upward without gaps: banners 1 to 5, interstitials 1 to 8. A
     * network can recur at several priorities, for example vungle at banner priorities 1 and 4,
     * each time with a different placementid taken from its own bannerIds. Every placementid in
     * both line-item lists appears in the matching network's ID string, and networks with empty
     * bannerIds have no banner line items.
     */
    var AD_CONFIG_JSON: String = "{\n" +
            "    \"req_once_load_num\": 2,\n" +
            "    \"req_once_load_timeout\": 1500,\n" +
            "    \"ban_refresh\": 40,\n" +
            "    \"mopub_ad_state\": 1,\n" +
            "    \"ads_info\": {\n" +
            "        \"mopub\": {\n" +
            "            \"adn\": \"mopub\",\n" +
            "            \"appId\": \"YOUR_MOPUB_APP_ID\",\n" +
            "            \"bannerIds\": \"28fa681e7dbb439f963614a6873467d9,affbb6107a92472380dc0e4fe1e857c7\",\n" +
            "            \"interstitialIds\": \"11d772aa8ec542bb9145929a6cfc43a8,762a5ed7b44a4283a95c84aaf1c8312b\"\n" +
            "        },\n" +
            "        \"adcolony\": {\n" +
            "            \"adn\": \"adcolony\",\n" +
            "            \"appId\": \"YOUR_ADCOLONY_APP_ID\",\n" +
            "            \"bannerIds\": \"vz71dd918af585443493\",\n" +
            "            \"interstitialIds\": \"vz48380ef80e8e416d94\"\n" +
            "        },\n" +
            "        \"chartboost\": {\n" +
            "            \"adn\": \"chartboost\",\n" +
            "            \"appId\": \"YOUR_CHARTBOOST_APP_ID\",\n" +
            "            \"appSignature\": \"YOUR_CHARTBOOST_APP_SIGNATURE\",\n" +
            "            \"bannerIds\": \"\",\n" +
            "            \"interstitialIds\": \"solitaire_Amz_Mopub_INT_005,solitaire_Amz_Mopub_INT\"\n" +
            "        },\n" +
            "        \"vungle\": {\n" +
            "            \"adn\": \"vungle\",\n" +
            "            \"appId\": \"YOUR_VUNGLE_APP_ID\",\n" +
            "            \"bannerIds\": \"AMZ_SOLITAIRE_BAN_H-0029404,AMZ_SOLITAIRE_BAN-6249868\",\n" +
            "            \"interstitialIds\": \"AMZ_SOLITAIRE_INT_H-2107335,AMZ_SOLITAIRE_INT_L-0173284\"\n" +
            "        },\n" +
            "        \"hyprMX\": {\n" +
            "            \"adn\": \"hyprMX\",\n" +
            "            \"appId\": \"YOUR_HYPRMX_APP_ID\",\n" +
            "            \"bannerIds\": \"\",\n" +
            "            \"interstitialIds\": \"Interstitial_POS1\"\n" +
            "        }\n" +
            "    },\n" +
            "    \"ban_lineitem\": [\n" +
            "        {\n" +
            "            \"priority\": 1,\n" +
            "            \"adn\": \"vungle\",\n" +
            "            \"placementid\": \"AMZ_SOLITAIRE_BAN_H-0029404\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 2,\n" +
            "            \"adn\": \"mopub\",\n" +
            "            \"placementid\": \"28fa681e7dbb439f963614a6873467d9\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 3,\n" +
            "            \"adn\": \"adcolony\",\n" +
            "            \"placementid\": \"vz71dd918af585443493\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 4,\n" +
            "            \"adn\": \"vungle\",\n" +
            "            \"placementid\": \"AMZ_SOLITAIRE_BAN-6249868\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 5,\n" +
            "            \"adn\": \"mopub\",\n" +
            "            \"placementid\": \"affbb6107a92472380dc0e4fe1e857c7\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"int_lineitem\": [\n" +
            "        {\n" +
            "            \"priority\": 1,\n" +
            "            \"adn\": \"vungle\",\n" +
            "            \"placementid\": \"AMZ_SOLITAIRE_INT_H-2107335\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 2,\n" +
            "            \"adn\": \"mopub\",\n" +
            "            \"placementid\": \"11d772aa8ec542bb9145929a6cfc43a8\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 3,\n" +
            "            \"adn\": \"chartboost\",\n" +
            "            \"placementid\": \"solitaire_Amz_Mopub_INT_005\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 4,\n" +
            "            \"adn\": \"adcolony\",\n" +
            "            \"placementid\": \"vz48380ef80e8e416d94\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 5,\n" +
            "            \"adn\": \"vungle\",\n" +
            "            \"placementid\": \"AMZ_SOLITAIRE_INT_L-0173284\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 6,\n" +
            "            \"adn\": \"mopub\",\n" +
            "            \"placementid\": \"762a5ed7b44a4283a95c84aaf1c8312b\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 7,\n" +
            "            \"adn\": \"chartboost\",\n" +
            "            \"placementid\": \"solitaire_Amz_Mopub_INT\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"priority\": 8,\n" +
            "            \"adn\": \"hyprMX\",\n" +
            "            \"placementid\": \"Interstitial_POS1\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Holds Class objects rather than instances, so no loader is constructed when this object
     * initializes. The type bound admits only MediatorLoaderAbs subclasses; the five entries cover
     * the same five networks named in ads_info, though the list order (Vungle, MoPub, Chartboost,
     * AdColony, Hyprmx) differs from the key order in the JSON.
     */
    var CHANNEL_CLASS: ArrayList<Class<out MediatorLoaderAbs>> = arrayListOf(
        VungleAdHelper::class.java,
        MoPubAdHelper::class.java,
        ChartboostAdHelper::class.java,
        AdColonyHelper::class.java,
        HyprmxAdHelper::class.java
    )
}
