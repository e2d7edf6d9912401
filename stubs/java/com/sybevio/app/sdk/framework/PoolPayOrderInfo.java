package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's own order: the product id and the query id of the order. */
public class PoolPayOrderInfo {
    private final String productId;
    private final String queryId;

    public PoolPayOrderInfo(String productId, String queryId) {
        this.productId = productId;
        this.queryId = queryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getQueryId() {
        return queryId;
    }
}
