// Stand-in for HMS IAP: not that SDK's code; written from this project's calls so that they run
// here.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    /** The purchase data consumed. */
    private final String consumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }
}
