package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's order-creation listener. */
public interface PoolPayOrderListener {
    void onCreateOrderSuccess(PoolPayOrderInfo info);

    void onCreateOrderFailed(String msg);
}
