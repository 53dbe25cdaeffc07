// Stand-in for SafeDK: not that SDK's code; written from this project's calls so that they run
// here. It only logs.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String packageName, MotionEvent event) {
        Log.d("SafeDK", "activityOnTouch " + packageName + " " + event);
    }
}
