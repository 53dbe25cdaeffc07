// Stand-in for HMS IAP: not that SDK's code; written from this project's calls so that they run
// here. Reads the purchase data JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
        json = new JSONObject(inAppPurchaseData);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public long getPrice() {
        return json.optLong("price");
    }

    public String getCurrency() {
        return json.optString("currency");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    /** The product's price type: 0 consumable, 1 non-consumable, 2 subscription. */
    public int getPurchaseType() {
        return json.optInt("purchaseType");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSubscriptionId() {
        return json.optString("subscriptionId");
    }
}
