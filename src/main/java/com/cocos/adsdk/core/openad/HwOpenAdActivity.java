package com.cocos.adsdk.core.openad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.adsdk.R;
import com.cocos.adsdk.constant.MetaDataConstants;
import com.cocos.adsdk.ext.AnyExtKt;
import com.cocos.adsdk.ext.ContextExtKt;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;

/**
 * The Huawei splash screen that HwAdHelperJava.openSplashActivity opens over the game: the splash
 * ad for HW_SCREEN_AD_ID above a bar with the game's icon, name and copyright. It closes back to
 * the game when the ad ends, fails to load, or has not loaded within HW_SCREEN_AD_TIMEOUT ms.
 */
public class HwOpenAdActivity extends Activity {
    /** Used when the game's manifest gives no HW_SCREEN_AD_TIMEOUT. */
    private static final long DEFAULT_TIMEOUT = 5000;

    /**
     * The handler is on the main looper, so the timeout's finish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance lets removeCallbacks find the timeout that was posted.
     */
    private final Runnable timeout = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_open_ad);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.hw_splash_app_name)).setText(intent.getStringExtra("app_name"));
        ((TextView) findViewById(R.id.hw_splash_copyright)).setText(intent.getStringExtra("copyright"));
        // app_icon names a resource of the game: "ic_launcher" (a mipmap) or "drawable/logo".
        ((ImageView) findViewById(R.id.hw_splash_app_icon)).setImageResource(getResources()
                .getIdentifier(intent.getStringExtra("app_icon"), "mipmap", intent.getStringExtra("package_name")));

        SplashView splashView = findViewById(R.id.hw_splash_ad_view);
        // The slogan is a drawable given as android:resource, shown until the ad is there.
        String slogan = ContextExtKt.getMetaDataString(this, MetaDataConstants.HW_SCREEN_AD_SLOGAN_RES);
        // An empty value means no slogan meta-data. A value that is not an integer throws
        // NumberFormatException here.
        if (!slogan.isEmpty()) {
            splashView.setSloganResId(Integer.parseInt(slogan));
        }
        String timeoutMillis = ContextExtKt.getMetaDataString(this, MetaDataConstants.HW_SCREEN_AD_TIMEOUT);
        // The timeout is posted before the load so that a load that never calls back still closes
        // the screen. Without the meta-data it is 5000 ms.
        handler.postDelayed(timeout, timeoutMillis.isEmpty() ? DEFAULT_TIMEOUT : Long.parseLong(timeoutMillis));
        splashView.load(ContextExtKt.getMetaDataString(this, MetaDataConstants.HW_SCREEN_AD_ID),
                new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is showing: it now ends the screen, not the timeout.
                        handler.removeCallbacks(timeout);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AnyExtKt.printThis(HwOpenAdActivity.this, "onAdFailedToLoad " + errorCode);
                        // On failure the screen closes at once, and onDestroy drops the pending
                        // timeout.
                        finish();
                    }

                    @Override
                    public void onAdDismissed() {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removing the timeout here keeps it from calling finish again after the ad has already
        // closed the screen.
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }
}
