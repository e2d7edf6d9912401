/*
 * Shows an announcement as a web page sized from its own width and height and fitted to the
 * screen. initView depends on the announcement that initData reads from the launching intent. It
 * sizes the WebView and uses can_close to decide whether the close button and back key work. It
 * then adds the common parameters, app id and access token to the notice URL and loads it. The
 * WebView client reloads the stored address on the refresh action, sends .apk paths to an external
 * viewer and opens other links in place; a failed load shows a bundled error page.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;

/**
 * 页面webview通知
 */
@SuppressLint("NewApi")
public class WebNotifyActivity extends BaseActivity {
    /**
     * 通知模型
     */
    private AnnouncementModel mAnnouncementModel;
    /**
     * 网页地址
     */
    private String mUrl;
    /**
     * 是否可以关闭
     */
    private boolean mCanClose;
    /**
     * Holds the notice page; it is resized in initView before any URL is loaded.
     */
    private WebView mWvContent;
    private ImageButton mIbClose;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getExtras() is used directly, so an intent started without extras throws
        // NullPointerException here, and the key must match the one the caller used.
        mAnnouncementModel = intent.getExtras().getParcelable("announcement_model");
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_web"));

        mIbClose = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
        mWvContent = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_wv_content"));

        //宽和高的单位从dp转换为px
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        // Integer.parseInt throws NumberFormatException if the announcement's width or height is
        // empty or not a whole number.
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));

        //根据屏幕尺寸和关闭按钮大小设置mWvContent的宽高
        ViewGroup.LayoutParams layoutParams = mWvContent.getLayoutParams();
        Point outSize = new Point();
        //获取屏幕尺寸
        getWindowManager().getDefaultDisplay().getSize(outSize);
        //主动调用onMeasure来算出保存在widget中的值，并通过getMeasuredWidth()获得具体的属性值。
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A zero-size UNSPECIFIED spec lets the close button report its natural size, which is
        // then used to leave room for it.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mIbClose.measure(w, h);
        int closeWidth = mIbClose.getMeasuredWidth();
        int closeHeight = mIbClose.getMeasuredHeight();
        // Only a size larger than the screen is shrunk, to screen minus two button widths minus 80
        // px; for example a 1080 px screen, a 60 px button and a 1200 px request give 1080 - 120 -
        // 80 = 880, while a 900 px request stays 900.
        layoutParams.width = width > outSize.x ? outSize.x - closeWidth * 2 - 80 : width;
        layoutParams.height = height > outSize.y ? outSize.y - closeHeight * 2 - 80 : height;

        // A null or empty can_close, or "1", makes the notice closable; any other value, such as
        // "0", leaves the button with its layout visibility and no listener, and makes back
        // presses be ignored.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This result code lets the caller tell a close-button dismissal apart; a back
                    // press finishes without setting it.
                    setResult(HCConfigInfo.RESULTCODE_WEBNOTIFY);
                    finish();
                }
            });
        }

        //参数准备
        HashMap<String, String> hashMap = HCUtils.getCommonParams(this);
        hashMap.put("app_id", HCUtils.getAppID());
        hashMap.put("accesstoken", HCUtils.getAccesstoken());
        SORequestParams params = new SORequestParams(mAnnouncementModel.getUrl(), hashMap);
        // The query is appended with "?", or with "&" to a notice URL that already carries one.
        mUrl = params.getUrl() + (params.getUrl().contains("?") ? "&" : "?") + params.getParamsStr();

        //mWvContent的参数设置
        //不使用缓存，只从网络获取数据
        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript is on for the notice page, while DOM storage and zoom controls stay off.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.getSettings().setDomStorageEnabled(false);
        mWvContent.getSettings().setBuiltInZoomControls(false);
        String ua = mWvContent.getSettings().getUserAgentString();
        // Appends "; GameSdk-" and the SDK location code to the default user agent, so the page
        // can recognise requests from this SDK.
        mWvContent.getSettings().setUserAgentString(ua + "; GameSdk-" + HCConfigInfo.SDK_LOCATION_CODE);
        //使WebView获取焦点,如果用户点击了页面上的 edittext ,可以获得焦点来弹出键盘.
        mWvContent.requestFocus();
        mWvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // These two file-URL settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                // The whole URL must equal the scheme, "://" and the refresh action exactly; it
                // reloads mUrl, which after an error is the address that failed.
                if (url.equals(HCConfigInfo.AGREEMENT_SCHEME + "://" + HCConfigInfo.AGREEMENT_REFRESH_WINDOW)) {
                    view.loadUrl(mUrl);
                } else if (path != null && path.endsWith(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Each branch has already acted on the URL, so true stops the WebView from loading
                // it a second time.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //记住出错的地址，供刷新时重新加载
                mUrl = failingUrl;
                // mUrl is stored before the error page loads, so a later refresh action retries
                // the failed address rather than the original one.
                view.loadUrl("file:///android_asset/error.html");
            }
        });

        mWvContent.setWebChromeClient(new WebChromeClient());
        mWvContent.loadUrl(mUrl);
    }

    @Override
    public void initListener() {
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // A notice that cannot be closed swallows the back key completely.
        if (mCanClose) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops this activity from the list kept by ActivityUtils before the normal teardown runs.
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
