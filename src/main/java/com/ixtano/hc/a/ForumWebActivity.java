/*
 * Fills its whole content with a BaseWebView and acts as that view's HCWebCallback. initView
 * relies on initData having set mUrl. Pay completion and view release both finish the activity,
 * and file choosers run through startActivityForResult with their results passed back to the web
 * view. The payment and custom-view callbacks do nothing here.
 */
package com.ixtano.hc.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;

import com.ixtano.hc.c.HCWebCallback;
import com.ixtano.hc.u.HCUtils;

/**
 * The player community: the page given as extra "url", else the config's community_url, in the
 * SDK's web view. The page closes it through kwsdk://close_window or switch_account.
 */
public class ForumWebActivity extends BaseActivity implements HCWebCallback {
    private BaseWebView mWebView;
    private String mUrl;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("url");
        // A "url" extra wins even when empty; only a missing extra falls back to the config.
        if (mUrl == null) {
            mUrl = HCUtils.getConfigModel().getCommunity_url();
        }
    }

    @Override
    public void initView() {
        mWebView = new BaseWebView(this, this);
        setContentView(mWebView);
        mWebView.addWebEventListener(this);
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so a file picked in the chooser from onOpenFileChooser reaches the page;
        // mWebView must already exist.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayDone() {
        finish();
    }

    @Override
    public void onViewRelease() {
        finish();
    }

    @Override
    public void onOpenFileChooser(Intent intent, int request_code) {
        // The web view supplies the request code, so onActivityResult can hand the result back to
        // it unchanged.
        startActivityForResult(intent, request_code);
    }

    @Override
    public void onWxPay(String url) {
    }

    @Override
    public void onAliPay(String url) {
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onUnPayHasPlugin(String url) {
    }

    @Override
    public void onUnPayNoPlugin(String url) {
    }
}
