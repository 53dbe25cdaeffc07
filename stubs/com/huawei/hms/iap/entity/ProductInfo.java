// Stand-in for HMS IAP: not that SDK's code; written from this project's calls so that they run
// here. A product of the store's catalogue, as a test adds it.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    public final String productId;
    public final int priceType;
    public final long price;
    public final String currency;

    public ProductInfo(String productId, int priceType, long price, String currency) {
        this.productId = productId;
        this.priceType = priceType;
        this.price = price;
        this.currency = currency;
    }
}
