package com.bilibili.bplus.followingshare;

/** Stand-in for the dynamic-feed share SDK's result listener (the SDK is not served by any registry). */
public interface DynamicShareListener {
    void onShareSuccess();

    void onShareFailed(int errorCode, String errorMsg);

    void onShareCancel();
}
