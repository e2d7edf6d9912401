/*
 * Shows a payment web page in a WebView and turns the page's navigation into app actions. initData
 * builds the start URL from the intent extras by appending the serialized parameter map, with the
 * order number added, as a query string. initView configures the WebView, installs a client that
 * sends every navigation through interceptUrlRule, and loads that URL. mUrl is shared state: it is
 * the reload target for empty URLs and refresh commands, and it is replaced with the failing
 * page's URL on load errors. Leaving by the back key or by a close command first asks
 * HCNetWorkUtils to query the order when an order number is present.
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
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.KeyBoardListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BPActivity extends BaseActivity {
	private WebView mHcWv_browser;
	private int mHcWvId_browser;
	private String mOutTradeNO;
	private String mUrl;
	private HashMap<String, String> paramsMap;
	private KeyBoardListener mKeyBoardListener;
	private AlertDialog.Builder mSSLHintBuilder;
	private AlertDialog mSSLHintDialog;
	// Handler of the SSL error the dialog currently asks about
	private SslErrorHandler mSslErrorHandler;


	@Override
	public void initExecute() {

		setRequestedOrientation();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Assumes the intent carries extras; a null bundle from getExtras() would make this line
		// throw.
		mUrl = bundle.getString("url");
		mOutTradeNO = bundle.getString("out_trade_no");
		paramsMap = (HashMap<String, String>) intent
				.getSerializableExtra("paramsMap");
		Log.d("HCSDK >>>>", "paramsMap: " + paramsMap);
		if (paramsMap != null) {
			// The map is changed in place, so the order number goes out as an ordinary query
			// parameter next to the caller's entries.
			paramsMap.put("out_trade_no", mOutTradeNO);
			SORequestParams params = new SORequestParams(mUrl, paramsMap);
			mUrl = mUrl + (mUrl.contains("?") ? "&" : "?")
					+ params.getParamsStr();
		}
		Log.d("HCSDK >>>>", "mUrl: " + mUrl);
	}

	@Override
	public void initView() {

		setContentView(SOCommonUtil.getRes4Lay(this, "hc_browser"));
		mHcWvId_browser = SOCommonUtil.getRes4Id(this,
				"wv_browser");
		mHcWv_browser = (WebView) findViewById(mHcWvId_browser);
		mHcWv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mHcWv_browser.getSettings().setJavaScriptEnabled(true);
		mHcWv_browser.getSettings().setDatabaseEnabled(true);
		mHcWv_browser.getSettings().setAppCacheEnabled(true);
		mHcWv_browser.getSettings().setAllowFileAccess(true);
		mHcWv_browser.getSettings().setSavePassword(true);
		mHcWv_browser.getSettings().setSupportZoom(true);
		mHcWv_browser.getSettings().setUseWideViewPort(true);
		mHcWv_browser.getSettings().setDomStorageEnabled(true);
		mHcWv_browser.getSettings().setBuiltInZoomControls(false);
		// Pages see the WebView's default agent string with a fixed suffix appended.
		String ua = mHcWv_browser.getSettings().getUserAgentString();
		mHcWv_browser.getSettings()
				.setUserAgentString(ua + "; ExampleApp-68");
		mHcWv_browser.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		mHcWv_browser.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mHcWv_browser.requestFocus();
		mHcWv_browser
				.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The two file-URL restrictions are set only on API 16 and above.
		if (Build.VERSION.SDK_INT >= 16) {
			mHcWv_browser.getSettings().setAllowUniversalAccessFromFileURLs(
					false);
			mHcWv_browser.getSettings().setAllowFileAccessFromFileURLs(
					false);
		}
		mHcWv_browser.setWebViewClient(new WebViewClient() {
			// Legacy callback
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (interceptUrlRule(view, url)) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Request-based callback on newer Android versions
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				// Both overloads share interceptUrlRule; returning true means the activity has
				// handled the URL and the WebView does not load it.
				String url = request.getUrl().toString();
				if (interceptUrlRule(view, url)) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// Saving the current URL before loading the error asset means a later refresh
				// command or empty-URL navigation reloads the page that failed, not the original
				// start URL.
				mUrl = view.getUrl();
				view.loadUrl("file:///android_asset/error.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				HCUtils.showProgress(BPActivity.this);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				HCUtils.cancelProgress();
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {

				// Every certificate error is cancelled here, so the load stops without asking the
				// user.
				handler.cancel();
			}
		});

		mHcWv_browser.loadUrl(mUrl);

		// The height callbacks are empty; the listener is only set up here and released in
		// onDestroy.
		mKeyBoardListener = KeyBoardListener.getInstance(BPActivity.this,
				mHcWv_browser, new KeyBoardListener.OnChangeHeightListener() {

					@Override
					public void onShow(int usableHeightNow) {

					}

					@Override
					public void onHidden() {

					}
				});
		mKeyBoardListener.init();
	}

	// Lets the user decide whether to continue despite an invalid certificate
	private void showSSlErrorDialog(final SslErrorHandler handler) {
		// The handler is kept in a field because the button listeners are built once with the
		// builder, and they must act on the latest error's handler rather than the first one.
		mSslErrorHandler = handler;
		if (mSSLHintBuilder == null) {
			mSSLHintBuilder = new AlertDialog.Builder(BPActivity.this);
			mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(BPActivity.this,
					"hc_notification_error_ssl_cert_invalid"));
			// 是
			mSSLHintBuilder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSslErrorHandler.proceed();
						}
					});

			// 否
			mSSLHintBuilder.setNegativeButton("否",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSslErrorHandler.cancel();
						}
					});
		}
		// The dialog is created once and then reused; onDestroy clears both the builder and the
		// dialog.
		if (mSSLHintDialog == null) {
			mSSLHintDialog = mSSLHintBuilder.create();
		}
		if (mSSLHintDialog != null) {
			mSSLHintDialog.show();
		}
	}

	/**
	 * Returns true when the activity took over the URL and false to let the WebView load it.
	 * http(s) pages load normally, except ones ending in .apk, which go to an external VIEW
	 * intent.
	 */
	private boolean interceptUrlRule(WebView webView, String url) {

		// An empty URL is never loaded; the stored mUrl is reloaded instead.
		if (TextUtils.isEmpty(url)) {
			webView.loadUrl(mUrl);
			return true;
		}
		Uri uri = Uri.parse(url);
		Log.d("HCSDK >>>>", "interceptUrlRule: " + uri.toString());
		if (url.startsWith("http") || url.startsWith("https")) {
			if (url.endsWith(".apk")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				return true;
			}
			return false;
		}

		// Commands sent by the page through the SDK's own scheme
		if (uri.getScheme().equals("kwsdk")) {
			// Any other host under this scheme is still consumed and ignored, since the block
			// always returns true.
			if (uri.getHost().equals("refresh_window")) {
				webView.loadUrl(mUrl);
			} else if (uri.getHost().equals("close_window_pay_success")
					|| uri.getHost().equals("close_window_pay_failed")
					|| uri.getHost().equals("close_window_pay_confirm")
					|| uri.getHost().equals("close_window_pay_cancel")
					|| uri.getHost().equals("close_window")) {// window close requested
				// All five close hosts trigger the same query and finish; the host name is not
				// passed on.
				if (!TextUtils.isEmpty(mOutTradeNO))
					HCNetWorkUtils.getInstance().queryPayOrder(
							mOutTradeNO, true);
				finish();
			}
			return true;
		}

		try {
			// Other schemes are parsed as intent URIs. Clearing the component and selector and
			// adding BROWSABLE restrict the target to apps that accept browsable links, and a
			// request code of -1 asks for no result.
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			startActivityIfNeeded(intent, -1);
		} catch (ActivityNotFoundException e) {

			// When no app handles the URL, a short toast appears only for these two prefixes.
			// Other unhandled schemes, and any other exception, end silently.
			if (url.startsWith("alipay")) {
				SOToastUtil.showShort(SOCommonUtil.S(
						BPActivity.this, "hc_ask_alipay_install"));
			} else if (url.startsWith("weixin")) {
				SOToastUtil.showShort(SOCommonUtil.S(
						BPActivity.this, "hc_ask_wechat_install"));
			}

		} catch (Exception e) {

		}

		// Non-http URLs are never loaded by the WebView, whether or not an app was found.
		return true;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onBackPressed() {

		// This is the same order query the close commands run, so leaving by the back key triggers
		// it too.
		if (!TextUtils.isEmpty(mOutTradeNO))
			HCNetWorkUtils.getInstance().queryPayOrder(mOutTradeNO, true);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The progress shown from onPageStarted and any open SSL dialog are both closed when the
		// activity pauses.
		HCUtils.cancelProgress();
		if (mSSLHintDialog != null && mSSLHintDialog.isShowing()) {
			mSSLHintDialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {

		// The WebView is destroyed before super.onDestroy. The keyboard listener then releases its
		// context, and the activity removes itself from ActivityUtils.
		if (mHcWv_browser != null) {
			mHcWv_browser.destroy();
		}
		if (mKeyBoardListener != null) {
			mKeyBoardListener.releaseContext();
			mKeyBoardListener = null;
		}
		mSSLHintDialog = null;
		mSSLHintBuilder = null;
		ActivityUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
