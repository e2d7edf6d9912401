/*
 * The constructor builds every child in code, and the setters only store flags that loadUrl and
 * the bridge read later. Call setAutoParams, setUrlWithExtraParams and setMatchingWhiteUrl before
 * loadUrl, because loadUrl reads them once. loadUrl also records host, and host is the single
 * value that both gates navigation and gates getUserInfo calls from pages. Bridge calls from the
 * page are moved to the main thread, answered by BridgeHandlerController, and sent back to the
 * page as a script call.
 */
package com.calvalio.webcontainer;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The web container's page: a WebView whose pages reach the JS bridge as
 * {@code gscBridge.callHandler(name, jsonData, callbackId)} and get each answer through
 * {@code gscBridgeCallback(callbackId, resultJson)}; with an optional close button (top right) and
 * an optional bottom toolbar (back, reload).
 */
public class CommonWebView extends RelativeLayout {
    public interface OnCommonWebViewCloseListener {
        void onClose();
    }

    public final WebView webView;
    public final TextView closeBtn;
    public final LinearLayout toolbar;
    public OnCommonWebViewCloseListener closeListener;
    public boolean autoParams;
    /**
     * When true, navigation to any host other than the recorded one is cancelled inside the
     * WebView.
     */
    public boolean matchingWhiteUrl;
    public String urlWithExtraParams;
    /** The route the page was opened under, when a sender gives one. */
    public String route;
    /**
     * Host of the URL last given to loadUrl, taken before the extra parameters are added; it stays
     * null until the first loadUrl.
     */
    public String host;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "gscBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the load. For example, a page loaded from host A that
                // links to host B is blocked when matching is on; when matching is off, every
                // navigation goes ahead.
                return matchingWhiteUrl && !TextUtils.equals(host, request.getUrl().getHost());
            }
        });
        toolbar = new LinearLayout(context);
        toolbar.setId(View.generateViewId());
        toolbar.setBackgroundColor(0xFFF2F2F2);
        // A zero width with weight 1 gives the two toolbar buttons equal halves of the bar.
        toolbar.addView(button("\u2039", v -> goBack()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(button("\u21bb", v -> webView.reload()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toolbar.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(toolbar, barParams);
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webParams.addRule(ABOVE, toolbar.getId());
        // With alignWithParent, a GONE toolbar makes the web view align to the parent's bottom
        // instead, so it fills the whole container.
        webParams.alignWithParent = true;
        addView(webView, webParams);
        closeBtn = button("\u2715", v -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        closeBtn.setVisibility(GONE);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_END);
        // The close button is added after the web view, so it is drawn on top of the page.
        addView(closeBtn, closeParams);
    }

    private TextView button(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTextColor(0xFF333333);
        button.setGravity(android.view.Gravity.CENTER);
        // The padding is in raw pixels, while the text size is in sp.
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(listener);
        return button;
    }

    public void setWebViewCornerRadius() {
        // 8 dp is turned into pixels for the screen's density.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's size each time it is asked for, so the rounded
                // corners follow resizes, and setClipToOutline clips the web view to them.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void showCloseBtn(boolean show) {
        closeBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void showToolbar(boolean show) {
        toolbar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAutoParams(boolean autoParams) {
        this.autoParams = autoParams;
    }

    public void setMatchingWhiteUrl(boolean matchingWhiteUrl) {
        this.matchingWhiteUrl = matchingWhiteUrl;
    }

    /** The key-values (a JSON object's text) added to the URL when auto params is on. */
    public void setUrlWithExtraParams(String urlWithExtraParams) {
        this.urlWithExtraParams = urlWithExtraParams;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setCommonWebViewCloseListener(OnCommonWebViewCloseListener listener) {
        closeListener = listener;
    }

    /**
     * JSONObject throws if urlWithExtraParams is not a JSON object's text, and the page is then
     * not loaded.
     */
    public void loadUrl(String url) throws Exception {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (autoParams && !TextUtils.isEmpty(urlWithExtraParams)) {
            JSONObject extra = new JSONObject(urlWithExtraParams);
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString gives every value as text, and the pairs are added after any query the
                // URL already has. For example, {"a":1,"b":"x"} adds a=1 and b=x.
                builder.appendQueryParameter(key, extra.optString(key));
            }
        }
        // The host comes from the URL as given, so the added parameters never change it.
        host = Uri.parse(url).getHost();
        webView.loadUrl(builder.build().toString());
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void destroy() {
        webView.destroy();
    }

    /** What pages call; calls run on the main thread, and each answer goes back to the page. */
    public class Bridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            main.post(() -> {
                // The signed-in user's info goes only to a page on the host that was loaded.
                String current = webView.getUrl();
                // A page with no URL yet, or on another host, gets no answer at all; its callback
                // is never called.
                if ("getUserInfo".equals(name) && (current == null || !TextUtils.equals(host, Uri.parse(current).getHost()))) {
                    return;
                }
                // The answer may come from another thread, so it is posted to the main thread
                // again. JSONObject.quote turns both the id and the result into JS string
                // literals, so the page receives the result as a string it must parse. The window
                // check skips the call when the page has no gscBridgeCallback.
                BridgeHandlerController.dispatch(name, data, result -> main.post(() -> webView.evaluateJavascript(
                        "window.gscBridgeCallback&&gscBridgeCallback(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ")", null)));
            });
        }
    }
}
