// Stand-in for the HyprMX SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.hyprmx.android.sdk.consent;

public enum ConsentStatus {
    CONSENT_STATUS_UNKNOWN
}
