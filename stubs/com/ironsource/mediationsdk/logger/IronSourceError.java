// Stand-in for ironSource: not that SDK's code; written from this project's calls so that they run
// here.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The stand-ins' side: the failure of a load for {@code appKey}: none given, or no fill. */
    public static IronSourceError of(String appKey) {
        boolean blank = appKey == null || appKey.trim().isEmpty();
        return blank ? new IronSourceError(1, "Init not called with an app key")
                : new IronSourceError(2, "No fill for " + appKey);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
