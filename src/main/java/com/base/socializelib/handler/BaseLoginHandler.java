/*
 * Abstract base for login handlers: it passes both constructor forms to AbsHandler and requires
 * each subclass to implement init().
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;

/**
 *
 * 基础登录Handler
 *
 */
public abstract class BaseLoginHandler extends AbsHandler {


    public BaseLoginHandler(Activity context, String appID) {
        super(context, appID);

    }

    public BaseLoginHandler(Activity context, SocializeConfig config) {
        super(context, config);
    }

    public abstract void init();
}
