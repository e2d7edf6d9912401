package com.ixtano.hc.c;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 与主窗口需要交互的部分，放入此回调中进行调用
 */

public interface HCWebCallback {
    /**
     * H5发起的微信支付
     *
     * @param url
     */
    public void onWxPay(String url);
    /**
     * H5发起的支付宝支付
     *
     * @param url
     */
    public void onAliPay(String url);
    /**
     * 支付完成后需要的刷新
     */
    public void onPayDone();
    /**
     * 拉起文件选择器
     *
     * @param intent
     * @param request_code
     */
    public void onOpenFileChooser(Intent intent,int request_code);
    /**
     * 拉起自定义视图窗口
     *
     * @param view
     * @param customViewCallback
     */
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);
    /**
     * 隐藏自定义视图窗口
     *
     */
    public void onHideCustomView();
    /**
     * Called when the web view is released.
     */
    public void onViewRelease();
    /**
     * UnionPay with the plugin installed.
     */
    public void onUnPayHasPlugin(String url);
    /**
     * UnionPay without the plugin.
     */
    public void onUnPayNoPlugin(String url);
}
