/*
 * Sets up an ad test run: test() posts a runnable to the current thread's looper that checks
 * interstitial readiness and shows a test count dialog, then registers five ad helper classes as
 * mediation channels and turns on banner display when an ad loads.
 */
package com.cocos.adsdk;

import android.os.Handler;

import com.cocos.adsdk.constant.GameConfig;
import com.cocos.adsdk.core.GpIronAdManager;
import com.cocos.adsdk.core.IronAdHelper;
import com.cocos.adsdk.mediator.AdMediatorConfig;
import com.cocos.adsdk.mediator.load.AdColonyHelper;
import com.cocos.adsdk.mediator.load.ChartboostAdHelper;
import com.cocos.adsdk.mediator.load.HyprmxAdHelper;
import com.cocos.adsdk.mediator.load.MoPubAdHelper;
import com.cocos.adsdk.mediator.load.VungleAdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class Test {

    public static void postDelay(long delayMillis){
    }

    /**
     * Handler() binds to the looper of whichever thread loads this class, so that thread must have
     * a looper.
     */
    public static Handler mHandler = new Handler();
    public static boolean interShowing = false;

    public void test(){

        String[] station = {"vungle","mopub","chartboost","adcolony","hyprMX"};

        Map<String, String> keys = new HashMap<>();

        int[] integers = {0,1};

        int length = integers.length;

        // The runnable runs after test() returns, once this thread's looper reaches it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                GpIronAdManager.INSTANCE.interstitialAdIsOK();
                IronAdHelper.INSTANCE.showTestCountDialog();
            }
        });

        // The helper classes are passed in the order they are added.
        ArrayList channelClass = new ArrayList<>();
        channelClass.add(ChartboostAdHelper.class);
        channelClass.add(HyprmxAdHelper.class);
        channelClass.add(MoPubAdHelper.class);
        channelClass.add(VungleAdHelper.class);
        channelClass.add(AdColonyHelper.class);
        AdMediatorConfig.INSTANCE.setCHANNEL_CLASS(channelClass);

        GameConfig.INSTANCE.setOnAdLoadShowBannerEnable(true);
    }
}
