/*
 * Defines two int status codes: 1 for normal, -1 for recycle.
 */
package com.cocos.adsdk.util;

public class AppStatus {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_RECYCLE = -1;
}
