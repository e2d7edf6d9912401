/*
 * Exchanges an access key for a cookie. exchangeAccessKey puts the key into a one-entry parameter
 * map and hands it to its TokenExchangeModel. When the request succeeds, the JSON body is parsed
 * with Gson into a CookieBeanResp. Only a response whose data part is present reaches the
 * CookieCallback. Request failures, completion notices and parse errors are all dropped, so a
 * caller gets either one onCookie call or nothing at all.
 */
package com.calvalio.phone_login.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.CookieBean;
import com.calvalio.base.model.CookieBeanResp;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.cobbler.patch.PatchProxy;

import com.google.gson.Gson;

import java.util.HashMap;

public class CookieLoginModel extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TokenExchangeModel tokenExchangeModel = new TokenExchangeModel();

    public interface CookieCallback {
        void onCookie(CookieBean cookieBean);
    }

    public void exchangeAccessKey(String str, final CookieCallback callback) {
        // When the proxy reports isSupported, the whole exchange is skipped and no request is
        // sent.
        if (!PatchProxy.proxy(new Object[]{str, callback}, this, changeQuickRedirect, false, 6419, new Class[]{String.class, CookieCallback.class}, Void.TYPE).isSupported) {
            HashMap hashMap = new HashMap();
            hashMap.put("access_key", str);
            this.tokenExchangeModel.execute(hashMap, new RequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onComplete() {
                }

                // Failures are swallowed, so the CookieCallback hears nothing when the exchange
                // request fails.
                public void onFailure(String str, int i) {
                }

                public void onSuccess(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 6421, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        parseResponse((String) obj);
                    }
                }

                public void parseResponse(String str) {
                    if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6420, new Class[]{String.class}, Void.TYPE).isSupported) {
                        try {
                            // Gson returns null for an empty body, which is why the result is
                            // null-checked before data is read; any parse exception is caught and
                            // ignored below.
                            CookieBeanResp cookieBeanResp = (CookieBeanResp) new Gson().fromJson(str, CookieBeanResp.class);
                            if (cookieBeanResp != null && cookieBeanResp.getData() != null) {
                                callback.onCookie(cookieBeanResp.getData());
                            }
                        } catch (Throwable unused) {
                        }
                    }
                }
            });
        }
    }
}
