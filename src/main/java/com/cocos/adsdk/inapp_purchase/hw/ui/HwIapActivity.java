/*
 * Hosts one payment round trip: once a base context is attached it asks HwIapManager to start the
 * purchase from this activity, then forwards the returned result and closes.
 */
package com.cocos.adsdk.inapp_purchase.hw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.cocos.adsdk.inapp_purchase.hw.HwIapManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class HwIapActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        HwIapManager.payInternalCall(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and data reach HwIapManager, not resultCode; finish() follows every
        // result.
        HwIapManager.onPayResult(this, requestCode, data);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports each touch with a fixed package string before normal dispatch.
        DetectTouchUtils.activityOnTouch("com.chukong.cocosplay", ev);
        return super.dispatchTouchEvent(ev);
    }
}
