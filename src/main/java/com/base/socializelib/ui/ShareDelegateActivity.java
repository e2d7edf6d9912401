/*
 * start parks the handler, the params and the platform type in static fields, then launches this
 * activity with no transition. onCreate copies them, builds the platform's handler and starts the
 * share. Outcomes reach the shared listener from three places: activity results (through the
 * handler), onNewIntent status codes, or onDestroy. report() lets only the first outcome through
 * to the transit handler, and it finishes the activity.
 */
package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.socializelib.SocializeAPI;
import com.base.socializelib.handler.IShareHandler;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.handler.qq.QQChatShareHandler;
import com.base.socializelib.handler.qq.QQZoneShareHandler;
import com.base.socializelib.handler.weixin.WxChatShareHandler;
import com.base.socializelib.handler.weixin.WxMomentShareHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.wx.WxLoginAssistActivity;
import com.base.socializelib.utils.ResourceUtil;

/**
 * Invisible screen that runs one share: it makes the platform's handler, hosts its activity
 * results (QQ) and the WeChat answer that the entry activity forwards, and reports the first
 * result back through the transit handler, then closes.
 */
public class ShareDelegateActivity extends Activity {
    /**
     * A static hand-off that start sets and the next onCreate reads; a second start before that
     * onCreate runs overwrites the first call's values. onCreate casts the value to
     * ShareTransitHandler, so start must be given that type.
     */
    private static IShareHandler sTransit;
    private static BaseShareParam sParams;
    private static String sType;
    private ShareTransitHandler transit;
    private IShareHandler handler;
    private String type;
    /**
     * Set by the first outcome, or by a failed setup, so the cancel that onDestroy sends cannot
     * follow a real result.
     */
    private boolean reported;

    public static void start(IShareHandler handler, Activity activity, BaseShareParam params, String typeName) {
        sTransit = handler;
        sParams = params;
        sType = typeName;
        activity.startActivity(new Intent(activity, ShareDelegateActivity.class));
        // Zero animations keep the launch visually seamless, so the caller's screen seems to stay
        // in place.
        activity.overridePendingTransition(0, 0);
    }

    private final ShareLisener listener = new ShareLisener() {
        @Override
        public void onSuccess(String platform, int code) {
            if (report()) {
                transit.onSuccess(platform, code);
            }
        }

        @Override
        public void onFailure(String platform, int code, String msg) {
            if (report()) {
                transit.onError(platform, code, msg);
            }
        }

        @Override
        public void onCancel(String platform, int code) {
            if (report()) {
                transit.onCancel(platform);
            }
        }
    };

    /**
     * Returns true exactly once and finishes the activity at that moment; the listener then
     * forwards that single outcome, and every later call returns false.
     */
    private boolean report() {
        if (reported) {
            return false;
        }
        reported = true;
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transit = (ShareTransitHandler) sTransit;
        type = sType;
        // Without start's values there is nothing to answer to: reported is set first so the
        // cancel in onDestroy stays silent, and the activity closes.
        if (transit == null || type == null) {
            reported = true;
            finish();
            return;
        }
        // An unknown type fails at once with code 202 and the share_sdk_not_install text, which
        // also finishes the activity; handler stays null, so the later callbacks skip their
        // handler calls.
        switch (type) {
            case "WEIXIN":
                handler = new WxChatShareHandler(this, SocializeAPI.msocializeconfig);
                break;
            case "WEIXIN_CIRCL":
                handler = new WxMomentShareHandler(this, SocializeAPI.msocializeconfig);
                break;
            case "QQ":
                handler = new QQChatShareHandler(this, SocializeAPI.msocializeconfig);
                break;
            case "QZONE":
                handler = new QQZoneShareHandler(this, SocializeAPI.msocializeconfig);
                break;
            default:
                listener.onFailure(type, 202, getString(ResourceUtil.getStringId(this, "share_sdk_not_install")));
                return;
        }
        // The handler is bound to this activity and listener before share runs, so results that
        // arrive during the share already have somewhere to go.
        handler.onActivityCreated(this, savedInstanceState, listener);
        handler.share(sParams, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (handler != null) {
            // Results from the QQ screens go to the handler, which reports them through the same
            // listener.
            handler.onActivityResult(this, requestCode, resultCode, data, listener);
        }
    }

    /** The WeChat answer, forwarded by the entry activity with the status code 200, 201 or 202. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (handler == null) {
            return;
        }
        handler.onActivityNewIntent(this, intent);
        // An intent without the status extra reads as 0, which matches no branch, so only the
        // handler sees it.
        int code = intent.getIntExtra(WxLoginAssistActivity.BUNDLE_STATUS_CODE, 0);
        if (code == 200) {
            // The platform name passed on comes from handler.getMedia(), not from the type string.
            listener.onSuccess(handler.getMedia(), 200);
        } else if (code == 201) {
            listener.onCancel(handler.getMedia(), 201);
        } else if (code == 202) {
            listener.onFailure(handler.getMedia(), 202, intent.getStringExtra(WxLoginAssistActivity.BUNDLE_STATUS_MSG));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without a result, for example by pressing back, reports a cancel with 201; after
        // an earlier outcome, report() returns false and this does nothing.
        listener.onCancel(type, 201);
        if (handler != null) {
            handler.onActivityDestroy();
        }
    }
}
