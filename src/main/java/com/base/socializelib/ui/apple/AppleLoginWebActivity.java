/*
 * Runs an Apple ID sign-in page in a WebView and reports the result to a listener. The caller
 * calls start, which stores the client id, redirect URI and listener in static fields and launches
 * the activity; onCreate then builds the authorize URL and loads it. The web client switches
 * between a loading panel, an error panel and the page, and reads the fragment after "#" of each
 * intercepted URL. A non-empty "code" there counts as success, while a user_cancelled_authorize
 * error or an empty code counts as failure. Closing or pressing back also reports failure.
 */
package com.base.socializelib.ui.apple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.utils.CustomClickListener;
import com.base.socializelib.utils.ResourceUtil;
import com.base.socializelib.utils.ScreenUtils;
import com.base.socializelib.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Map;

public class AppleLoginWebActivity extends Activity {
    /**
     * The authorize URL is urlLeft + client_id + urlCenter + redirect_uri + urlRight;
     * response_mode=fragment makes the result arrive after "#" in the redirect URL, which is what
     * shouldOverrideUrlLoading parses.
     */
    private final String urlLeft = "https://appleid.apple.com/auth/authorize?client_id=";
    private final String urlCenter = "&redirect_uri=";
    private final String urlRight = "&response_type=code&response_mode=fragment";
    private final String SYMBOL_1 = "#";
    private final String SYMBOL_2 = "&";
    private final String SYMBOL_3 = "=";
    private final String ERROR = "error";
    private final String USER_CANCELLED_AUTHORIZE = "user_cancelled_authorize";
    private WebView wv_socialize_apple_login;
    /**
     * Static so that start can hand values to the instance before its onCreate reads them; start
     * must run first, or StringBuilder appends the text "null" into the URL.
     */
    private static String client_id;
    private static String redirect_uri;
    private ImageView iv_socialize_apple_close;
    private TextView tv_socialize_apple_title;
    private TextView tv_socialize_refresh_submit;
    /**
     * Every outcome path calls this listener: onAppLoginSuccess with the code, or onFailure with
     * "apple" and the login_failed string.
     */
    private static ILoginListener loginListener;
    private LinearLayout socialize_ll_error;
    private LinearLayout socialize_ll_load;
    /**
     * Set by showError and cleared by showLoading at each page start; onPageFinished checks it so
     * a page that failed does not replace the error panel with the WebView.
     */
    private boolean isError;

    public static void start(Activity activity, String mClient_id, String mRedirect_uri, ILoginListener mLoginListener) {
        client_id = mClient_id;
        redirect_uri = mRedirect_uri;
        loginListener = mLoginListener;
        Intent intent = new Intent(activity,AppleLoginWebActivity.class);
        activity.startActivity(intent);
        // Passing 0 for both animations launches the activity with no transition.
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must look up the views before initData wires listeners to them
        // and initUrl loads the page into the WebView.
        setContentView(initLayout());
        initView();
        initData();
        initUrl(client_id, redirect_uri);
        ScreenUtils.setStatus(this);
    }

    protected int initLayout() {
        // The layout and every view id are resolved by name at runtime through ResourceUtil rather
        // than through generated R constants.
        return ResourceUtil.getLayoutId(this, "socialize_activity_apple_login");
    }

    protected void initView() {
        wv_socialize_apple_login = findViewById(ResourceUtil.getId(this, "wv_socialize_apple_login"));
        iv_socialize_apple_close = findViewById(ResourceUtil.getId(this, "iv_socialize_apple_close"));
        tv_socialize_apple_title = findViewById(ResourceUtil.getId(this, "tv_socialize_apple_title"));
        tv_socialize_refresh_submit = findViewById(ResourceUtil.getId(this, "tv_socialize_refresh_submit"));
        socialize_ll_load = findViewById(ResourceUtil.getId(this,"socialize_ll_load"));
        socialize_ll_error = findViewById(ResourceUtil.getId(this,"socialize_ll_error"));
    }

    private void showError() {
        isError = true;
        socialize_ll_error.setVisibility(View.VISIBLE);
        socialize_ll_load.setVisibility(View.GONE);
        wv_socialize_apple_login.setVisibility(View.GONE);
    }

    private void showLoading(){
        try {
            isError = false;
            socialize_ll_error.setVisibility(View.GONE);
            socialize_ll_load.setVisibility(View.VISIBLE);
            wv_socialize_apple_login.setVisibility(View.GONE);
        }catch (Throwable e){

        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished by super first, and failure is then reported, the same as with
        // the close button.
        super.onBackPressed();
        loginListener.onFailure("apple",getString(ResourceUtil.getStringId(AppleLoginWebActivity.this,"login_failed")));
    }

    private void showWeb(){
        socialize_ll_error.setVisibility(View.GONE);
        socialize_ll_load.setVisibility(View.GONE);
        wv_socialize_apple_login.setVisibility(View.VISIBLE);
    }


    private void initData() {
        tv_socialize_refresh_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current page; onPageStarted then brings back the loading panel and
                // clears isError.
                wv_socialize_apple_login.reload();
            }
        });
        iv_socialize_apple_close.setOnClickListener(clickListener);
        WebViewUtils.setWebSetting(wv_socialize_apple_login, this);
        wv_socialize_apple_login.setWebViewClient(new MWebViewClient());
        wv_socialize_apple_login.setWebChromeClient(new MWebChromeClient());
    }

    /**
     * The close button reports failure before finishing, so the caller always learns that no code
     * will come.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onCustomClick(View v) {
            loginListener.onFailure("apple",getString(ResourceUtil.getStringId(AppleLoginWebActivity.this,"login_failed")));
            finish();
        }
    };

    private void initUrl(String client_id, String redirect_uri) {
        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(urlLeft);
        urlStringBuilder.append(client_id);
        urlStringBuilder.append(urlCenter);
        urlStringBuilder.append(redirect_uri);
        urlStringBuilder.append(urlRight);
        // The setting sdk.server.url, when set, replaces the scheme and host (the path stays).
        String server = System.getProperty("sdk.server.url");
        wv_socialize_apple_login.loadUrl(server == null ? urlStringBuilder.toString() : urlStringBuilder.toString().replaceFirst("^https://[^/]+", server));
    }

    class MWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> params = new HashMap<>();
            // Example: a URL ending "#code=xyz&state=1" gives urls[1] "code=xyz&state=1", then
            // pars "code=xyz" and "state=1", so params becomes {code=xyz, state=1}; a part with no
            // "=" maps to "". URLs without "#" skip parsing.
            String[] urls = url.split(SYMBOL_1);
            if (urls.length > 1) {
                String[] pars = urls[1].split(SYMBOL_2);
                for (String par : pars) {
                    String[] pair = par.split(SYMBOL_3);
                    params.put(pair[0], pair.length > 1 ? pair[1] : "");
                }
                // Only this error value ends the flow; any other error value, or a fragment with
                // neither key, triggers no callback and the page keeps loading.
                if (params.containsKey(ERROR) && (TextUtils.equals(USER_CANCELLED_AUTHORIZE, params.get(ERROR)))) {
                    loginListener.onFailure("apple",getString(ResourceUtil.getStringId(AppleLoginWebActivity.this,"login_failed")));
                    finish();
                } else if (params.containsKey("code")) {
                    if (!TextUtils.isEmpty(params.get("code"))) {
                        loginListener.onAppLoginSuccess(params.get("code"));
                        finish();
                    } else {
                        loginListener.onFailure("apple",getString(ResourceUtil.getStringId(AppleLoginWebActivity.this,"login_failed")));
                        finish();
                    }

                }
            }
            // Every URL, including the redirect that just finished the flow, is loaded in this
            // same WebView, and returning true tells WebView the navigation has been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page only if no load error was recorded since the last onPageStarted.
            if (!isError) {
                showWeb();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            // Pages whose certificate fails verification are not loaded
            handler.cancel();
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            // showError runs 100 ms later on this thread's looper; since it hides the WebView, it
            // takes effect even if onPageFinished showed the page in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showError();
                }
            }, 100);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, final WebResourceResponse errorResponse) {
            // getStatusCode on WebResourceResponse needs API 23, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= 23) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int statusCode = errorResponse.getStatusCode();
                        // Only 404 and 500 switch to the error panel; other HTTP error statuses
                        // leave the page as it is.
                        if (404 == statusCode || 500 == statusCode) {
                            showError();
                        }
                    }
                }, 100);

            }
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    class MWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Uses the page's own title, or the socialize_string_apple_login string when the title
            // is null or empty.
            tv_socialize_apple_title.setText(TextUtils.isEmpty(title) ? getString(ResourceUtil.getStringId(AppleLoginWebActivity.this, "socialize_string_apple_login")) : title);
        }
    }

}
