package com.cocos.adsdk.inapp_purchase.hw.bean;

/**
 * An owned purchase as HwIapManager.queryOwnedPurchases reads it: the product, its price and
 * currency, and the purchase state.
 */
public class ProductBean {
    private String productId;
    private long productPrice;
    private String currency;
    /**
     * The status is kept as the int it is given. Nothing here interprets its values.
     */
    private int subscriptionStatus;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(long productPrice) {
        this.productPrice = productPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
