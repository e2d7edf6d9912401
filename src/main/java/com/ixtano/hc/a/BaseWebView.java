/*
 * Extends the platform WebView with fixed settings and a client pair that send every navigation
 * through interceptUrlRule. Each URL is first reported to the current-URL listener. It is then
 * handled here as a kwsdk command, an .apk link or an intent-style URI for another app, or it is
 * left to the WebView to load. Page loads show and hide a shared progress indicator, and
 * certificate errors cancel the load. File-chooser requests from the page become a chooser Intent
 * handed to the HCWebCallback, and the hosting Activity must forward the result to
 * onActivityResult with request code 111 so the stored ValueCallback gets its answer.
 * initDefaultUrl must be called before an empty URL or a refresh_window command can arrive,
 * because both reload mDefaultUrl.
 */
package com.ixtano.hc.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.c.HCWebCallback;
import com.ixtano.hc.c.HCWebCurrentUrlCallback;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

/**
 * 基础WebView。
 * 继承自系统自带WebView，进行一定扩展。
 */
public class BaseWebView extends WebView {

    private static final String TAG = BaseWebView.class.getName();
    private String mDefaultUrl;
    /**
     * Receives file-chooser, fullscreen-view, payment and view-release events; every use is
     * null-checked, so with no listener set these events are dropped.
     */
    private HCWebCallback mXiPuWebCallback;
    /**
     * Told about each URL that passes through interceptUrlRule, before any rule is applied.
     */
    private HCWebCurrentUrlCallback mXiPuWebCurrentUrlCallback;
    /**
     * Last nonzero scroll offsets, used to return to the same spot after a fullscreen custom view
     * is hidden.
     */
    private int mOldX, mOldY;
    private Context mContext;
    /**
     * Activity that hosts the progress indicator shown on each page start.
     */
    private Activity mActivity;
    /**
     * Set by onHideCustomView and cleared by the next onScrollChanged, which then schedules the
     * scroll restore.
     */
    private boolean isHideCustomView;
    private AlertDialog.Builder mSSLHintBuilder;
    private AlertDialog mSSLHintDialog;
    private SslErrorHandler mSSLHandler;

    /**
     * The Context starts Intents and resolves strings, and the Activity hosts the progress
     * indicator; both are stored before initSettings installs the clients that read them.
     */
    public BaseWebView(Context context, Activity activity) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        initSettings();
    }

    public BaseWebView(Context context, Activity activity, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mActivity = activity;
        initSettings();
    }

    public BaseWebView(Context context, Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mActivity = activity;
        initSettings();
    }

    /**
     * 对系统自带WebView设置细节
     */
    private void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存策略
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用或禁用DOM存储API
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setBuiltInZoomControls(false);//设置是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用，默认是false，不使用内置变焦机制。

        // The marker is appended to the platform's default user agent instead of replacing it, so
        // servers still see the usual browser string.
        String userAgentString = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgentString + "; KuaiGames-68");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        this.requestFocus();
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The version guards keep these calls off platforms that lack the methods: the file-URL
        // setting exists from API 16 and mixed-content mode from API 21.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Pages served over https may not load http resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Both shouldOverrideUrlLoading overloads funnel into interceptUrlRule; returning true
        // tells the WebView the URL was handled here and must not be loaded.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUrlRule(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Newer platforms call this request-based overload instead of the string one, so it
            // applies the same rules to the request's URL.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (interceptUrlRule(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Load errors are only logged here; no page or dialog is shown.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("HCSDK >>>>", "onReceivedError()" + errorCode + "//" + description + "//" + failingUrl);
            }

            // Converts the newer error object into the legacy arguments and delegates, so both
            // paths log the same way.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d("HCSDK >>>>","onReceivedError()");
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开始加载网页时要做的工作
                Log.d("HCSDK >>>>", "onPageStarted() " + url);
                // Shown on every page start, including redirects and pages loaded by
                // interceptUrlRule; it is hidden in onPageFinished or when an SSL error cancels
                // the load.
                HCUtils.showProgress(mActivity, true, 0L);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完成时要做的工作
                Log.d("HCSDK >>>>", " onPageFinished()");
                HCUtils.cancelProgress();

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Log.d("HCSDK >>>>", "onReceivedSslError() ");
                // Pages whose certificate fails verification are not loaded, so the spinner goes.
                HCUtils.cancelProgress();
                handler.cancel();
            }

        });

        this.setWebChromeClient(new WebChromeClient() {

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser is requested and stays pending until
                // onActivityResult answers it.
                mUploadFileList = filePathCallback;

                // Accepts any MIME type from openable sources; the chooser is not launched here
                // but handed to the listener with code 111, which must come back through
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                if (mXiPuWebCallback != null)
                    mXiPuWebCallback.onOpenFileChooser(
                            Intent.createChooser(intent, "Image Chooser"),
                            FILE_CHOOSER_RESULT_CODE);
                return true;
            }

            // For Android < 5.0
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadFile = uploadFile;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                if (mXiPuWebCallback != null)
                    mXiPuWebCallback.onOpenFileChooser(
                            Intent.createChooser(intent, "Image Chooser"),
                            FILE_CHOOSER_RESULT_CODE);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The default handling runs first, then the listener receives the view to show in
                // fullscreen and the callback that ends it.
                super.onShowCustomView(view, callback);
                if (mXiPuWebCallback != null)
                    mXiPuWebCallback.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Flags the next scroll change so onScrollChanged can return to the position saved
                // before fullscreen.
                isHideCustomView = true;
                if (mXiPuWebCallback != null) mXiPuWebCallback.onHideCustomView();
            }
        });
    }

    private void showSSlErrorDialog(final SslErrorHandler handler) {
        mSSLHandler = handler;
        if (mSSLHintBuilder == null) {
            mSSLHintBuilder = new AlertDialog.Builder(mContext);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(mContext, "hc_notification_error_ssl_cert_invalid"));
            mSSLHintBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSSLHandler.proceed();
                }
            });
            mSSLHintBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSSLHandler.cancel();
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
     * 具有返回功能的WebView回调事件
     */
    public void addWebEventListener(HCWebCallback xiPuWebCallback) {
        // Replaces any earlier listener; only one is kept.
        mXiPuWebCallback = xiPuWebCallback;
    }

    /**
     * 传递当前Url
     */
    public void addWebCurrentUrlListener(HCWebCurrentUrlCallback xiPuWebCurrentUrlCallback) {
        // Replaces any earlier listener; only one URL listener is kept.
        mXiPuWebCurrentUrlCallback = xiPuWebCurrentUrlCallback;
    }

    /**
     * 设置默认URL
     */
    public void initDefaultUrl(String defaultUrl) {
        mDefaultUrl = defaultUrl;
    }

    /**
     * 拦截URL规则
     */
    private boolean interceptUrlRule(WebView view, String url) {
        // 传递当前Url出去
        if (mXiPuWebCurrentUrlCallback != null)
            mXiPuWebCurrentUrlCallback.onCurrentUrl(url);

        // 若URL为空，则加载默认URL
        if (TextUtils.isEmpty(url)) {
            // An empty URL reloads the default page and counts as handled.
            view.loadUrl(mDefaultUrl);
            return true;
        }
        Uri u = Uri.parse(url);
        String scheme = u.getScheme(); //  http:
        String path = u.getPath(); // host 后面的path
        String host = u.getHost(); // 域名
        String query = u.getQuery(); // 参数集合

        // 自定义URL规则
        if (scheme.equals("kwsdk")) {
            // kwsdk URLs are app commands chosen by host; a recognised host returns true so the
            // WebView never loads it, and an unknown host returns false, which falls back to
            // default loading.
            if (host.equals("switch_account")) { // 切换账号
                // Logs out first, then asks the listener to release the web views.
                HC.getInstance().logout();
                // 删除所有页面并加载本地登录页面
                if (mXiPuWebCallback != null) mXiPuWebCallback.onViewRelease();
            } else if (host.equals("refresh_window")) { // 刷新页面
                // Reloads the default page, not the current one.
                view.loadUrl(mDefaultUrl);
            } else if (host.equals("close_window_pay_success") ||
                    host.equals("close_window_pay_failed") ||
                    host.equals("close_window_pay_confirm") ||
                    host.equals("close_window_pay_cancel") ||
                    host.equals("close_window")) { // 支付完成，支付，支付取消，关闭页面
                // All five close hosts end in the same onPayDone call, so the listener can't tell
                // which outcome occurred.
                if (mXiPuWebCallback != null) mXiPuWebCallback.onPayDone();
            } else if (host.equals("0")) { // 跳转至第三方浏览器
                // The url parameter is decoded by getQueryParameter and opened with ACTION_VIEW in
                // another app; a missing or empty parameter does nothing but still counts as
                // handled.
                String goUrl = u.getQueryParameter("url");
                if (!TextUtils.isEmpty(goUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goUrl));
                    mContext.startActivity(intent);
                }
            } else if (host.equals("alipay")) { // 支付宝支付
                if (mXiPuWebCallback != null) mXiPuWebCallback.onAliPay(query);
            } else if (host.equals("wxpay")) { // 微信支付
                if (mXiPuWebCallback != null) mXiPuWebCallback.onWxPay(query);
            } else {
                return false;
            }
            return true;
        }

        // Scheme为http与https时分别处理
        if (scheme.equals("http") || scheme.equals("https")) {
            // Only the path is tested, so a query after .apk still matches; any other http or
            // https URL returns false and loads in this view.
            if (path.endsWith(".apk")) { // 下载APK
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(u);
                mContext.startActivity(i);
                return true;
            } else {
                return false;
            }
        }

        // 以下处理支付宝拉起支付或微信拉起支付
        try {
            // Any other scheme is parsed as an intent URI. BROWSABLE is added and the explicit
            // component and selector are cleared, so it can only reach activities that accept
            // browser launches.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            ((Activity) mContext).startActivityIfNeeded(intent, -1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no app handles the link, URLs starting with alipay or weixin show a long toast
            // asking the user to install that app; other failures are only logged.
            if (url.startsWith("alipay")) {
                SOToastUtil.showLong(SOCommonUtil.S(mContext, "hc_ask_alipay_install"));
            } else if (url.startsWith("weixin")) {
                SOToastUtil.showLong(SOCommonUtil.S(mContext, "hc_ask_wechat_install"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when launching failed, so the WebView never tries to load these
        // schemes itself.
        return true;
    }


    /**
     * Request code the host must pass back to onActivityResult; an OK result with any other code
     * is ignored.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 111;
    /**
     * Pending single-file callback used by older WebViews; it is cleared once answered so the page
     * can ask again.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Pending multi-file callback used from API 21 on; it is cleared once answered.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ValueCallback<Uri[]> mUploadFileList;

    // 与WebView共同使用
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // An OK result is used only with code 111. A cancel answers whichever callback is pending
        // with null, whatever the code, and any other result code is ignored.
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (mUploadFile == null && mUploadFileList == null) return;
                // resultCode is already OK here, so result is null only when no Intent came back.
                Uri result = (intent == null || resultCode != android.app.Activity.RESULT_OK)
                        ? null
                        : intent.getData();
                // The array callback takes priority and is answered from the full Intent so
                // multiple selections are kept.
                if (mUploadFileList != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                }
            }
        } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            // A null answer ends the pending request; the single-file callback is checked first.
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            } else if (mUploadFileList != null) {
                mUploadFileList.onReceiveValue(null);
                mUploadFileList = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadFileList == null)
            return;

        // results stays null for a non-OK result or a missing Intent, which reports that no file
        // was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data URI replaces the ClipData list: three clip items plus a data URI give a
                // one-element array holding only the data URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // Cleared after answering so a later chooser request starts fresh.
        mUploadFileList.onReceiveValue(results);
        mUploadFileList = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Zero offsets are skipped so the saved spot isn't reset to the top: scrolling from 350 to
        // 0 stores 350, and a next move from 0 to 20 keeps it.
        if (oldl != 0) mOldX = oldl;
        if (oldt != 0) mOldY = oldt;

        // Only the first scroll change after fullscreen is hidden triggers the restore, which runs
        // 200 ms later on the UI thread.
        if (isHideCustomView) {
            isHideCustomView = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTo(mOldX, mOldY);
                }
            }, 200);
        }
    }

}
