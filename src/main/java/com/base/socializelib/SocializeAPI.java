/*
 * Routes share and login requests from an Activity to platform-specific handlers and assist
 * activities. init stores a SocializeConfig once into static state that the share, login-check and
 * panel paths read, so it must run before them, and getInstance hands out one shared object. The
 * panel form of share validates its input, turns the panel's platform names into ShareItem entries
 * and passes them to ShareWindow through a static setter before starting that activity. The direct
 * form skips the panel and calls DynamicHandler or ShareTransitHandler, while login picks an
 * assist activity from the parameter's type string.
 */
package com.base.socializelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.handler.WxLoginHandler;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ISocialize;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.login.AppLoginParam;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.login.BiliLoginParam;
import com.base.socializelib.login.QQLoginParam;
import com.base.socializelib.login.WeChatLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.BiliLoginAssistActivity;
import com.base.socializelib.ui.apple.AppleLoginWebActivity;
import com.base.socializelib.ui.page.ShareWindow;
import com.base.socializelib.ui.qq.QQLoginAssistActivity;
import com.base.socializelib.ui.wx.WxLoginAssistActivity;

import java.util.ArrayList;
import java.util.List;

public class SocializeAPI implements ISocialize {

    /**
     * Static and set only by the share methods to the Activity they receive; it stays null until a
     * share call passes validation, and the direct share casts it back to Activity.
     */
    private static Context mContext;
    /**
     * Guards init so that only the first call's config is kept.
     */
    private static boolean isInit = false;
    private static SocializeAPI socializeAPI;
    /**
     * Null until init runs; isSupportWeCha returns false while it is null.
     */
    public static SocializeConfig msocializeconfig;
    /**
     * Rebuilt by each setSharePlatform call and handed to ShareWindow by the panel share.
     */
    private List<ShareItem> shareItemList;

    public static Context getContext() {
        return mContext;
    }


    /**
     * The context argument is not stored here; mContext is filled only by share calls. A second
     * call returns at once, so a different config passed later is ignored.
     */
    public static void init(Context context, SocializeConfig socializeConfigs) {
        if (isInit) {
            return;
        }

        isInit = true;

        msocializeconfig = socializeConfigs;
    }

    /**
     * Creates the object on first use and returns that same object on every later call.
     */
    public static SocializeAPI getInstance() {
        if (socializeAPI == null) {
            synchronized (SocializeAPI.class) {
                socializeAPI = new SocializeAPI();
            }
        }
        return socializeAPI;

    }

    /**
     * 构建一个分享面板
     *
     * @param context
     */
    private void showShareWindow(Activity context, SharePanel splatform, BaseShareParam params, ShareLisener mShareLisener) {

        // If any argument fails validation the method returns without opening a window or calling
        // the listener.
        if (checkParam(context, splatform, params, mShareLisener)) {
            mContext = context;

            setSharePlatform(splatform);

            // ShareWindow gets its data through this static setter rather than Intent extras, so
            // it must be called before startActivity below.
            ShareWindow.setShareWindow(msocializeconfig,
                    shareItemList,
                    splatform,
                    params,
                    mShareLisener);

            Intent intent = new Intent(context, ShareWindow.class);

            context.startActivity(intent);
        }

    }

    private void setSharePlatform(SharePanel splatform) {
        if (splatform == null) {
            return;
        }
        // A fresh list per call keeps items from an earlier panel out of this one; an empty name
        // list leaves it empty.
        shareItemList = new ArrayList<>();
        if (!splatform.getmPlatform().isEmpty()) {
            for (int i = 0; i < splatform.getmPlatform().size(); i++) {
                // Mapping runs in two steps, name to index and index to item. A name that matches
                // no case leaves -1, which matches no case below, so it is skipped. Items keep the
                // order of the names and duplicates give duplicate items, so ["QQ", "SINA", "FOO"]
                // yields two items, QQ then SINA.
                int switMode = -1;
                switch (splatform.getmPlatform().get(i)) {
                    case "DYNAMIC":
                        switMode = 0;
                        break;
                    case "WEIXIN":
                        switMode = 1;
                        break;
                    // The name must be spelled exactly "WEIXIN_CIRCL" to match, and the same
                    // string is stored as the item type.
                    case "WEIXIN_CIRCL":
                        switMode = 2;
                        break;
                    case "QQ":
                        switMode = 3;
                        break;
                    case "QZONE":
                        switMode = 4;
                        break;
                    case "SINA":
                        switMode = 5;
                        break;
                }

                switch (switMode) {
                    case 0:
                        // Each item takes the icon bitmap and label from the panel's getter pair
                        // for that platform and keeps the platform name as its type.
                        ShareItem shareItem = new ShareItem();
                        shareItem.setBitmap(splatform.getDtBt());
                        shareItem.setTextContent(splatform.getDtTitle());
                        shareItem.setType("DYNAMIC");

                        shareItemList.add(shareItem);
                        break;
                    case 1:
                        ShareItem wxItem = new ShareItem();
                        wxItem.setBitmap(splatform.getWxBt());
                        wxItem.setTextContent(splatform.getWxTitle());
                        wxItem.setType("WEIXIN");

                        shareItemList.add(wxItem);

                        break;

                    case 2:
                        ShareItem wxcItem = new ShareItem();
                        wxcItem.setBitmap(splatform.getWxcBt());
                        wxcItem.setTextContent(splatform.getWxcTitle());
                        wxcItem.setType("WEIXIN_CIRCL");

                        shareItemList.add(wxcItem);
                        break;
                    case 3:
                        ShareItem qqItem = new ShareItem();
                        qqItem.setBitmap(splatform.getQqBt());
                        qqItem.setTextContent(splatform.getQqTitle());
                        qqItem.setType("QQ");

                        shareItemList.add(qqItem);
                        break;
                    case 4:
                        ShareItem qq_zItem = new ShareItem();
                        qq_zItem.setBitmap(splatform.getQqZoneBt());
                        qq_zItem.setTextContent(splatform.getQqZoneTitle());
                        qq_zItem.setType("QZONE");

                        shareItemList.add(qq_zItem);
                        break;

                    case 5:
                        ShareItem sinaItem = new ShareItem();
                        sinaItem.setBitmap(splatform.getSinaBt());
                        sinaItem.setTextContent(splatform.getSinaTitle());
                        sinaItem.setType("SINA");

                        shareItemList.add(sinaItem);
                        break;
                }
            }
        }
    }

    /**
     * 分享第一步，选择分享方式
     *
     * @param context    Activity上下文
     * @param splatform  选择分享的平台
     * @param params     分享内容
     * @param mListener  分享回调
     */
    @Override
    public void share(final Activity context, SharePanel splatform, BaseShareParam params, ShareLisener mListener) {
        // Opens the selection panel; the chosen platform is handled later by ShareWindow with the
        // listener passed here.
        showShareWindow(context, splatform, params, mListener);
    }

    @Override
    public void share(final Activity context, SharePanel splatform, final SharePlatform platform, BaseShareParam params, ShareLisener mListener) {
        // Uses the five-argument check, which also rejects an empty platform name.
        if (checkParam(context, splatform, platform.getPlatform(), params, mListener)) {

            mContext = context;

            // "DYNAMIC" goes to DynamicHandler; any other name, including ones the panel mapping
            // would skip, is passed through unchanged to ShareTransitHandler.
            if (platform.getPlatform().equals("DYNAMIC")) {
                //分享到动态
                DynamicHandler shareHandler = new DynamicHandler((Activity) getContext(), msocializeconfig);
                shareHandler.shareDynamic(context, params, mListener);
            } else {
                //分享到微信、QQ、QQ空间、微博
                ShareTransitHandler shareHandler = new ShareTransitHandler((Activity) getContext(), msocializeconfig, platform.getPlatform());
                // An exception thrown while sharing is caught and dropped, so the listener hears
                // only what the handler itself reports.
                try {
                    if (params != null) {
                        shareHandler.share(shareHandler, params, mListener);
                    }
                } catch (Exception e) {

                }

            }
        }

    }

    /**
     * Same checks as the four-argument form plus a non-empty platform string. A null platform list
     * in the panel passes; only an empty list is rejected.
     */
    private boolean checkParam(final Context context, SharePanel splatform, String platform, BaseShareParam params,
                               ShareLisener mListener) {
        if (context == null) {
            return false;
        }

        if (params == null) {
            return false;
        }

        if (splatform == null) {
            return false;
        }

        if (TextUtils.isEmpty(platform)) {
            return false;
        }

        if (splatform.getmPlatform() != null && splatform.getmPlatform().isEmpty()) {
            return false;
        }

        if (mListener == null) {
            return false;
        }

        return true;
    }

    /**
     * Rejects a null context, params, panel or listener, and a panel whose platform list is empty;
     * a null list passes.
     */
    private boolean checkParam(final Context context, SharePanel splatform, BaseShareParam params,
                               ShareLisener mListener) {
        if (context == null) {
            return false;
        }

        if (params == null) {
            return false;
        }

        if (splatform == null) {
            return false;
        }

        if (splatform.getmPlatform() != null && splatform.getmPlatform().isEmpty()) {
            return false;
        }

        if (mListener == null) {
            return false;
        }

        return true;
    }

    @Override
    public void login(Activity activity, BaseLoginParam baseLoginParam, ILoginListener loginListener) {

        if (checkLoginParam(activity, baseLoginParam, loginListener)) {
            // The type string must match a case exactly, including the lowercase "apple"; any
            // other type starts nothing and calls no listener. The cast in each case needs the
            // object's class to match its type, or a ClassCastException is thrown.
            switch (baseLoginParam.getType()) {
                case "BILI":
                    BiliLoginParam mBiliLoginParam = (BiliLoginParam) baseLoginParam;
                    // Each assist activity receives the listener directly, and the login result is
                    // delivered there, not returned here.
                    BiliLoginAssistActivity.start(activity,
                            mBiliLoginParam.getSuBid(),
                            mBiliLoginParam.getAppKey(),
                            loginListener);
                    break;
                case "QQ":
                    QQLoginParam mQQLoginParam = (QQLoginParam) baseLoginParam;
                    QQLoginAssistActivity.start(activity,
                            mQQLoginParam.getAppId(),
                            loginListener);
                    break;
                case "WEIXIN":
                    WeChatLoginParam mWeChatLoginParam = (WeChatLoginParam) baseLoginParam;
                    WxLoginAssistActivity.start(activity,
                            mWeChatLoginParam.getAppId(),
                            loginListener);
                    break;
                case "apple":
                    AppLoginParam appLoginParam = (AppLoginParam) baseLoginParam;
                    AppleLoginWebActivity.start(activity,
                            appLoginParam.getClient_id(),
                            appLoginParam.getRedirect_uri(),
                            loginListener);
                    break;
            }
        }
    }

    /**
     * Builds a WxLoginHandler from the given Activity and the stored config and returns its
     * answer.
     */
    public boolean isSupportWeCha(Activity context) {
        if (msocializeconfig == null) {
            return false;
        }
        WxLoginHandler loginHandler = new WxLoginHandler(context, msocializeconfig);
        return loginHandler.isSupportWeCha();
    }

    /**
     * Rejects a null context, params or listener and a null or empty type, so login never switches
     * on a missing type.
     */
    private boolean checkLoginParam(final Context context, BaseLoginParam params, ILoginListener mListener) {
        if (context == null) {
            return false;
        }

        if (params == null) {
            return false;
        }

        if (TextUtils.isEmpty(params.getType())) {
            return false;
        }

        if (mListener == null) {
            return false;
        }

        return true;
    }
}
