package com.cocos.adsdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.cocos.adsdk.mediator.AdMediateManagerJava;

/**
 * A game's Android side, as far as ads go: it starts the mediation with its config and shows the
 * banner; when a level ends it shows an interstitial if one is ready. Everything else the game
 * hears through its JS callbacks (window.AdMediateManager_...).
 */
public class GameActivity extends Activity {

    /** The game's ad config, in AdMediatorConfig.AD_CONFIG_JSON's form, with this game's ids. */
    static final String AD_CONFIG = """
            {"req_once_load_num": 2, "req_once_load_timeout": 1500, "ban_refresh": 30, "mopub_ad_state": 1,
             "ads_info": {
              "mopub": {"adn": "mopub", "appId": "game-mopub", "bannerIds": "mopub-banner", "interstitialIds": "mopub-inter"},
              "adcolony": {"adn": "adcolony", "appId": "game-adcolony", "bannerIds": "adcolony-banner", "interstitialIds": "adcolony-inter"},
              "chartboost": {"adn": "chartboost", "appId": "game-chartboost", "appSignature": "game-signature", "bannerIds": "", "interstitialIds": "chartboost-inter"},
              "vungle": {"adn": "vungle", "appId": "game-vungle", "bannerIds": "vungle-banner", "interstitialIds": "vungle-inter"},
              "hyprMX": {"adn": "hyprMX", "appId": "game-hyprmx", "bannerIds": "", "interstitialIds": "hyprmx-inter"}},
             "ban_lineitem": [
              {"priority": 1, "adn": "adcolony", "placementid": "adcolony-banner"},
              {"priority": 2, "adn": "mopub", "placementid": "mopub-banner"},
              {"priority": 3, "adn": "vungle", "placementid": "vungle-banner"}],
             "int_lineitem": [
              {"priority": 1, "adn": "chartboost", "placementid": "chartboost-inter"},
              {"priority": 2, "adn": "mopub", "placementid": "mopub-inter"},
              {"priority": 3, "adn": "hyprMX", "placementid": "hyprmx-inter"},
              {"priority": 4, "adn": "vungle", "placementid": "vungle-inter"}]}
            """;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the config, ban_refresh 30 has the banner reloaded 30 s after the start, and
        // req_once_load_num 2 has line items asked two at a time, priority 1 first. chartboost and
        // hyprMX give no banner id, so they stand only in int_lineitem.
        AdMediateManagerJava.init(this, AD_CONFIG);
        // The banner is asked for only after init has been given the config.
        AdMediateManagerJava.showBanner();
    }

    /** The game calls this between levels. */
    public void onLevelEnd() {
        // An interstitial that is not ready is skipped, not waited for, so this level shows none.
        if (AdMediateManagerJava.isInterstitialAdReady()) {
            AdMediateManagerJava.showInterstitial();
        }
    }
}
