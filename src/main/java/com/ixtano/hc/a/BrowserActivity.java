/*
 * Activity that shows one web page in a plain WebView whose address is built from the launching
 * Intent. initData reads the url extra and an optional parameter map; initView must come after it
 * because it adds the app id, access token and an MD5 signature to that map, appends the map to
 * the URL as a query string, configures the WebView and loads the page. Navigation passes through
 * interceptUrlRule, which opens .apk links and intent-style URIs in other apps, handles kwsdk
 * commands and lets other http pages load here. A load error shows a bundled error page and
 * remembers the failed address, so a refresh_window command or an empty URL retries it. onDestroy
 * tears down the WebView, the keyboard listener and the progress indicator, and unregisters the
 * Activity.
 */
package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.KeyBoardListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

/**
 * 浏览器
 */

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity {

    /**
     * Starts as the url extra, gains the signed query string in initView, and is replaced by the
     * failing address when a load error occurs.
     */
    private String mUrl;
    /**
     * Extra request parameters from the launcher; never null after initData.
     */
    private HashMap<String, String> paramsMap;
    private int mHcWvId_browser;
    private WebView mHcWv_browser;
    private KeyBoardListener mKeyBoardListener;
    private AlertDialog.Builder mSSLHintBuilder;
    private AlertDialog mSSLHintDialog;
    private SslErrorHandler mSSLErrorHandler;

    @Override
    public void initExecute() {
        setRequestedOrientation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //当前URL
        Intent intent = getIntent();
        // The launching Intent must carry extras holding a url string.
        mUrl = intent.getExtras().getString("url");
        paramsMap = (HashMap<String, String>) intent.getSerializableExtra("paramsMap");
        // A missing map becomes an empty one so initView can add to it.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_browser"));

        mHcWvId_browser = SOCommonUtil.getRes4Id(this, "wv_browser");
        mHcWv_browser = findViewById(mHcWvId_browser);

        //构建参数
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // The fields are signed in a fixed key order, then the secret is added. Example:
        // "accesstoken=t&amount=6&app_id=1&timestamp=100|||appsecret=s" is MD5-hashed. A missing
        // amount or timestamp becomes the text "null".
        String sign = "accesstoken=" + HCUtils.getAccesstoken() +
                "&amount=" + paramsMap.get("amount") +
                "&app_id=" + HCUtils.getAppID() +
                "&timestamp=" + paramsMap.get("timestamp") +
                "|||appsecret=" + HCUtils.getAppSecret();
        // The hash is stored under sign; the map already holds app_id and accesstoken, so all
        // three join the query together with the launcher's parameters.
        sign = SOStringUtil.Md5(sign);
        paramsMap.put("sign", sign);
        // 将参数拼接到URL后面
        SORequestParams param = new SORequestParams(mUrl, paramsMap);
        // A URL that already has a query gets an ampersand, otherwise a question mark, before the
        // parameter string.
        mUrl += mUrl.contains("?") ? "&" : "?";
        mUrl += param.getParamsStr();


        // These settings match BaseWebView's, except that the database, wide viewport and
        // mixed-content settings are left at their defaults.
        mHcWv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存策略
        mHcWv_browser.getSettings().setJavaScriptEnabled(true);
        mHcWv_browser.getSettings().setDomStorageEnabled(true);//启用或禁用DOM存储API
        mHcWv_browser.getSettings().setBuiltInZoomControls(false);//设置是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用，默认是false，不使用内置变焦机制。

        String userAgentString = mHcWv_browser.getSettings().getUserAgentString();
        mHcWv_browser.getSettings().setUserAgentString(userAgentString + "; KuaiGames-68");

        mHcWv_browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mHcWv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mHcWv_browser.requestFocus();
        mHcWv_browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= 16) {
            mHcWv_browser.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }


        // Both shouldOverrideUrlLoading overloads apply the same rules through interceptUrlRule;
        // true means the WebView must not load the URL.
        mHcWv_browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUrlRule(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (interceptUrlRule(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Only the legacy overload is overridden. The failed address is saved first, so
            // refresh_window retries it instead of reloading the bundled error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mUrl = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on every page start, hidden in onPageFinished and again in onDestroy.
                HCUtils.showProgress(BrowserActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HCUtils.cancelProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Pages whose certificate fails verification are not loaded
                handler.cancel();
            }
        });

        //指定跳转链接
        mHcWv_browser.loadUrl(mUrl);

        //监听软件键盘弹起
        mKeyBoardListener = KeyBoardListener.getInstance(this, mHcWv_browser,
                new KeyBoardListener.OnChangeHeightListener() {
                    @Override
                    public void onShow(int keyboardHeight) {
                    }

                    @Override
                    public void onHidden() {
                    }
                });
        // The listener is released and dropped in onDestroy.
        mKeyBoardListener.init();
    }

    private void showSSlErrorDialog(final SslErrorHandler handler) {
        mSSLErrorHandler = handler;
        if (mSSLHintBuilder == null) {
            mSSLHintBuilder = new AlertDialog.Builder(this);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(this, "hc_notification_error_ssl_cert_invalid"));
            mSSLHintBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSSLErrorHandler.proceed();
                }
            });
            mSSLHintBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSSLErrorHandler.cancel();
                }
            });
        }
        if (mSSLHintDialog == null) {
            mSSLHintDialog = mSSLHintBuilder.create();
        }
        if (mSSLHintDialog != null) {
            mSSLHintDialog.show();
        }
    }


    /**
     * 拦截URL规则
     */
    private boolean interceptUrlRule(WebView view, String url) {

        // 若URL为空，则加载默认URL
        if (TextUtils.isEmpty(url)) {
            // An empty URL reloads mUrl: the signed start page or, after an error, the failed
            // address.
            view.loadUrl(mUrl);
            return true;
        }
        Uri u = Uri.parse(url);

        // Scheme为http与https时分别处理
        if (url.startsWith("http") || url.startsWith("https")) {
            // The whole URL, query included, is tested for .apk; any other URL starting with the
            // letters http returns false and loads here.
            if (url.endsWith(".apk")) { // 下载APK
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                i.setData(content_url);
                BrowserActivity.this.startActivity(i);
                return true;
            } else {
                return false;
            }
        }

        // 自定义URL规则
        String scheme = u.getScheme();
        // Every kwsdk URL returns true and is never loaded, whether or not its host is recognised.
        if (scheme.equals("kwsdk")) {
            String host = u.getHost();
            if (host.equals("close_window")) {
                finish();
            } else if (host.equals("switch_account")) { // 切换账号
                // The SDK callback is told first, then the stored user is cleared and the screen
                // closes.
                HCUtils.getHCCallback().switchAccount();
                // 清空用户信息
                HCUtils.setUserModel(null);
                finish();
            } else if (host.equals("refresh_window")) { // 刷新页面
                view.loadUrl(mUrl);
            } else if (host.equals("0")) { // 跳转至第三方浏览器
                // The url parameter is decoded and opened in another app; if it is missing or
                // empty, nothing happens.
                String goUrl = u.getQueryParameter("url");
                if (!TextUtils.isEmpty(goUrl)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(goUrl));
                    startActivity(intent);
                }
            }
            return true;
        }

        try {
            // Other schemes are parsed as intent URIs; with the component and selector cleared and
            // BROWSABLE added, only browser-launchable activities can receive them.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            BrowserActivity.this.startActivityIfNeeded(intent, -1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no app handles the link, alipay or weixin URLs show a short install prompt; any
            // other exception is ignored.
            if (url.startsWith("alipay")) {
                SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_alipay_install"));
            } else if (url.startsWith("weixin")) {
                SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_wechat_install"));
            }
        } catch (Exception e) {
        }
        // Returns true even when launching failed, so these schemes are never loaded in the
        // WebView.
        return true;
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onDestroy() {
        // The progress indicator is cancelled before the WebView is destroyed and the keyboard
        // listener is released.
        HCUtils.cancelProgress();
        if (mHcWv_browser != null) {
            mHcWv_browser.destroy();
        }
        if (mKeyBoardListener != null) {
            mKeyBoardListener.releaseContext();
            mKeyBoardListener = null;
        }
        mSSLHintDialog = null;
        mSSLHintBuilder = null;

        // Unregisters from ActivityUtils before the base class finishes destruction.
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
