package com.base.socializelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.socializelib.ui.wx.WxLoginAssistActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the host's {@code <package>.wxapi.WXEntryActivity}, which WeChat opens with its answer.
 * A login answer goes out as the broadcast that WxLoginAssistActivity waits for; a share answer goes
 * to the ShareDelegateActivity that sent the share. Both carry status 200 (done), 201 (cancelled) or
 * 202 (failed) and, for a login, the code.
 */
public class BaseWXLoginEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static; must be set before WeChat opens the entry activity, or the API gets no app id.
     */
    private static String mAppId;

    public static void setmAppId(String appId) {
        mAppId = appId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only relays WeChat's answer; the activity finishes right after handling the intent.
        WXAPIFactory.createWXAPI(this, mAppId, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // ERR_OK gives 200, ERR_USER_CANCEL gives 201, any other error code gives 202.
        int status = resp.errCode == BaseResp.ErrCode.ERR_OK ? 200 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 201 : 202;
        Intent result = new Intent().putExtra(WxLoginAssistActivity.BUNDLE_STATUS_CODE, status);
        if (resp instanceof SendAuth.Resp) {
            // setPackage keeps the login broadcast inside this app.
            result.setAction(WxLoginAssistActivity.ACTION_RESULT).setPackage(getPackageName());
            sendBroadcast(result.putExtra(WxLoginAssistActivity.BUNDLE_STATUS_MSG, ((SendAuth.Resp) resp).code));
        } else {
            // CLEAR_TOP with SINGLE_TOP reuses the running ShareDelegateActivity, so the answer
            // reaches its onNewIntent instead of a new instance.
            result.setClass(this, ShareDelegateActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(result.putExtra(WxLoginAssistActivity.BUNDLE_STATUS_MSG, resp.errStr));
        }
    }
}
