/*
 * Template for a platform's share handler: share runs the base handler's share, then checkConfig
 * and init, then dispatches on the param's runtime type to shareText, shareImage or shareWebPage.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;

/** A platform's share handler: reads its settings, sets up its SDK, then shares by kind of content. */
public abstract class BaseShareHandler extends AbsHandler {

    public BaseShareHandler(Activity context, SocializeConfig config) {
        super(context, config);
    }

    public abstract void checkConfig();

    public abstract void init();

    protected abstract void shareText(ShareParamText params);

    protected abstract void shareImage(ShareParamImage params);

    protected abstract void shareWebPage(ShareParamWebPage params);

    @Override
    public void share(BaseShareParam params, ShareLisener listener) {
        super.share(params, listener);
        // Config checks and SDK setup run before any share method, so each subclass's share method
        // runs after its own init.
        checkConfig();
        init();
        // Text is checked first; a param of any other subtype matches no branch, and none of the
        // three methods is called.
        if (params instanceof ShareParamText) {
            shareText((ShareParamText) params);
        } else if (params instanceof ShareParamImage) {
            shareImage((ShareParamImage) params);
        } else if (params instanceof ShareParamWebPage) {
            shareWebPage((ShareParamWebPage) params);
        }
    }
}
