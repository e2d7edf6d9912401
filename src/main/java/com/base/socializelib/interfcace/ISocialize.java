/*
 * Entry point for sharing and login: share takes a panel and params, with an overload that also
 * names one platform, and login takes a param whose type selects the flow.
 */
package com.base.socializelib.interfcace;

import android.app.Activity;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;

public interface ISocialize {
    void share(Activity context, SharePanel splatform, BaseShareParam params, ShareLisener mListener);

    void share(Activity context, SharePanel splatform, SharePlatform platform, BaseShareParam params, ShareLisener mListener);

    void login(Activity activity, BaseLoginParam baseLoginParam, ILoginListener loginListener);
}
