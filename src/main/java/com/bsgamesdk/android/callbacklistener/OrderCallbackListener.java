package com.bsgamesdk.android.callbacklistener;

/** The result of a payment: the game's order id and, on success, the channel's order id. */
public interface OrderCallbackListener {
    void onSuccess(String outTradeNo, String bsTradeNo);

    /**
     * No channel order id here; outTradeNo tells which of the game's orders it was.
     */
    void onFailed(String outTradeNo, BSGameSdkError error);

    void onError(String outTradeNo, BSGameSdkError error);
}
