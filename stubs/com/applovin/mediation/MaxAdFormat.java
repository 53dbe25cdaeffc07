// Stand-in for AppLovin MAX: not that SDK's code; written from this project's calls so that
// they run here.
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

/** A banner format and its size in dp. */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat(728, 90);

    private final Size size;

    private MaxAdFormat(int width, int height) {
        size = new Size(width, height);
    }

    public Size getSize() {
        return size;
    }

    /** The format's shape stretched to the screen's width, never lower than the format. */
    public Size getAdaptiveSize(Context context) {
        int width = context.getResources().getConfiguration().screenWidthDp;
        return new Size(width, Math.max(size.getHeight(), width * size.getHeight() / size.getWidth()));
    }
}
