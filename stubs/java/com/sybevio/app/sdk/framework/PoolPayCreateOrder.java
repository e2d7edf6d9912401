package com.sybevio.app.sdk.framework;

import android.app.Activity;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the aggregator framework's order creation (on a phone it asks the aggregator's
 * server at the given URL): an order is made here, numbered in sequence, for any whole positive
 * amount; it has no product catalogue, so no product id is matched.
 */
public class PoolPayCreateOrder {
    private static final AtomicInteger sequence = new AtomicInteger();
    private final PoolPayInfo payInfo;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String sdkUserId, String url) {
        this.payInfo = payInfo;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        int amount;
        try {
            amount = Integer.parseInt(payInfo.getAmount());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            listener.onCreateOrderFailed("invalid amount: " + payInfo.getAmount());
            return;
        }
        listener.onCreateOrderSuccess(new PoolPayOrderInfo("item_" + amount, "Q" + sequence.incrementAndGet()));
    }

    public String getProductIdByAmountAndProductName(PoolPayOrderInfo orderInfo, PoolPayInfo payInfo) {
        return null;
    }
}
