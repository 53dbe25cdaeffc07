// Stand-in for the AdColony SDK: not that SDK's code; written from this project's calls so that
// they run here.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    AdColonyAdView(Context context) {
        super(context);
    }
}
