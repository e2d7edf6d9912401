/*
 * Contract between a hosting activity and a platform handler: lifecycle callbacks from the
 * activity, share and login requests, and a release step. Share results go through ShareLisener
 * and login results through ILoginListener.
 */
package com.base.socializelib.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;

/** A platform's share or login handler, driven by the activity that hosts it. */
public interface IShareHandler {
    void onActivityCreated(Activity activity, Bundle savedInstanceState, ShareLisener listener);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareLisener listener);

    void onActivityDestroy();

    void release();

    void share(BaseShareParam params, ShareLisener listener);

    void share(IShareHandler handler, BaseShareParam params, ShareLisener listener);

    void login(String platformId, ILoginListener loginListener);

    String getMedia();
}
