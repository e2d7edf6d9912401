/*
 * Shows the server's policy page in a WebView with agree and disagree buttons. initView builds the
 * page from HCUtils.getPolicyModel() and closes at once when there is none. initListener wires the
 * buttons, whose views exist only after initView has set the layout.
 */
package com.ixtano.hc.a;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtano.hc.m.PolicyModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

/**
 * The privacy policy the server asks to show before the SDK starts. Agreeing lifts the gate
 * (hc_show_policy) for good; declining leaves the game.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        // The layout is set before the null check, so the buttons that initListener looks up exist
        // even when the screen closes at once.
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_privacy_policy"));
        PolicyModel policy = HCUtils.getPolicyModel();
        if (policy == null) {
            finish();
            return;
        }
        ((TextView) backViewByName("hc_policy_title")).setText(policy.getTitle());
        WebView webView = (WebView) backViewByName("hc_policy_wv_content");
        // A plain WebViewClient keeps pages opened from links inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(policy.getUrl());
    }

    @Override
    public void initListener() {
        backViewByName("hc_policy_agree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCUtils.setShowPolicy(PrivacyPolicyActivity.this, false);
                HCUtils.setIsShowPolicy(false);
                finish();
            }
        });
        backViewByName("hc_policy_disagree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                HCUtils.getHCCallback().exit();
            }
        });
    }

    /**
     * super is not called, so the back key does nothing and only the two buttons close the screen.
     */
    @Override
    public void onBackPressed() {
        // an answer is required
    }
}
