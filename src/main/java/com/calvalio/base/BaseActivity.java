package com.calvalio.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.HashMap;

/**
 * The SDK's own screens. onCreate joins the screen to the SDK's open screens (closed together by
 * finishAll and at exit), fills its @Autowired fields, then sets up presenter, layout, views,
 * events and title, in that order. Clicks go to onCustomClicks; the presenters' views get
 * getContext and a loading dialog from here.
 */
public abstract class BaseActivity<P> extends Activity {
    public P mPresenter;
    public Context mContext;
    public ProgressDialog loadingDialog;
    public View.OnClickListener clickListener = v -> onCustomClicks(v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The screen joins the open screens before setup, so finishAll and exit can close it.
        ActivityManager.getInstance().addActivity(this);
        // Injection comes before setPresenter and the views, so @Autowired fields are filled by
        // the time those run.
        Router.getInstance().inject(this);
        setPresenter();
        setContentView(initLayout());
        // This follows setContentView because the views are looked up in that layout; initTitle
        // comes last to fill them.
        initView();
        initEvent();
        initTitle();
    }

    public abstract void setPresenter();

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initEvent();

    public abstract void initTitle();

    public abstract void onCustomClicks(View v);

    public Context getContext() {
        return this;
    }

    public void showDialog() {
        // There is one dialog per screen, made on first use and then reused.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.show();
    }

    public void hideDialog() {
        // Does nothing if the dialog was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void trackData(String module, String page, String clickId, boolean isSub, String type, HashMap<String, String> extra) {
        // Only module, page, clickId and extra go on, e.g. home/login/ok {a=1}. A null extra
        // prints as null.
        UserInfoUtils.trackData(module + "/" + page + "/" + clickId + " " + extra);
    }

    public void logData(String action, String type, String result, UserInfoModel user, String code, String msg) {
        UserInfoUtils.logData(action, type, result, user, code, msg);
    }

    public void finishAll() {
        ActivityManager.getInstance().finishAllActivity();
    }

    /** The player closed the login: the SDK's screens close and the login route ends cancelled. */
    public void callback2GameClose() {
        // finishAll closes this screen too, then the route's cancel follows. navigation must
        // return a RouteProcessService for the cast to hold.
        finishAll();
        ((RouteProcessService) Router.getInstance().build("/auth/login").navigation()).notifyCancel();
    }

    /** The player closed the upgrade asked for by a payment: the screens close and that route ends cancelled. */
    public void callback2GamePayClose() {
        finishAll();
        ((RouteProcessService) Router.getInstance().build("/auth/tourist_upgrade").navigation()).notifyCancel();
    }
}
