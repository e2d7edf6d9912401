/*
 * One failure callback, plus a success callback per login flow carrying that flow's credentials.
 */
package com.base.socializelib.interfcace;

/** Result of a third-party login. */
public interface ILoginListener {
    void onFailure(String media, String msg);

    void onQQLoginSuccess(String openid, String accessToken);

    void onWeChatLoginSuccess(String code);

    void onAppLoginSuccess(String code);
}
