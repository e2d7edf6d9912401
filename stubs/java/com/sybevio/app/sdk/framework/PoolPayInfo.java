package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's payment request, filled by the game. */
public class PoolPayInfo extends PoolGameRole {
    public String amount, productDesc, productName, custom;

    public String getAmount() {
        return amount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getCustom() {
        return custom;
    }
}
