/*
 * Base for the share and login handlers: it keeps the current activity, the config, an image
 * helper and the active share or login listener, and gives subclasses a worker-thread runner and a
 * main-thread poster. Share, login and the activity lifecycle hooks only record the activity and
 * listener; subclasses do the platform work and read the listener back when results arrive.
 * release clears the listeners and context and drops the main-thread handler, after which
 * doOnMainThread does nothing.
 */
package com.base.socializelib.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.helper.ShareImageHelper;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.utils.ResourceUtil;

/**
 *
 * 一个内容处理handler
 *
 */
public abstract class AbsHandler implements IShareHandler
{
    protected ShareImageHelper mImageHelper;
    protected Activity mContext;
    protected SocializeConfig socializeConfig;
    private  ILoginListener loginListener;
    private ShareLisener mShareListener;

    /**
     * Bound to the main looper so callbacks posted from the worker executor reach listeners on the
     * UI thread; set to null by release.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AbsHandler(Activity context,SocializeConfig config)
    {
        initContext(context);
        socializeConfig = config;
        // mImageCallback is already assigned here because field initializers run before the
        // constructor body, even though it is declared further down.
        mImageHelper = new ShareImageHelper(mContext,config,mImageCallback);
    }

    /**
     * This form sets only the activity; socializeConfig and mImageHelper stay null, so
     * doOnWorkThread and the image steps need the config constructor.
     */
    public AbsHandler(Activity context, String appID)
    { this.mContext = context; }

    private void initContext(Activity context)
    { mContext = context; }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, ShareLisener listener)
    {
        initContext(activity);
        mShareListener = listener;
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent)
    { initContext(activity); }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareLisener listener)
    {
        initContext(activity);
        mShareListener = listener;
    }

    @Override
    public void onActivityDestroy()
    { release(); }

    @Override
    public void release() {
        loginListener = null;
        mShareListener = null;
        mContext = null;
        if(mMainHandler != null)
        {
            // Removing pending callbacks first keeps queued runnables from firing after the
            // listeners and context are cleared.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
    }

    @Override
    public void share(BaseShareParam params, ShareLisener listener)
    {
        mShareListener = listener;
    }

    @Override
    public void share(IShareHandler handler,BaseShareParam params, ShareLisener listener) {
        mShareListener = listener;
    }

    @Override
    public void login(String platformId, ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    protected void doOnWorkThread(final Runnable runnable)
    {
        // Runs on the config's executor; any exception from the task becomes a failure with code
        // 202 for this handler's media, posted to the main thread.
        socializeConfig.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try
                {
                    runnable.run();
                }
                catch (Exception e)
                {
                    if (getShareListener() != null)
                    {
                        doOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getShareListener().onFailure(getMedia(), 202, "分享失败");
                            }
                        });
                    }
                }
            }
        });
    }

    protected void doOnMainThread(Runnable runnable)
    {
        // After release the handler is null and the runnable is dropped without running.
        if(mMainHandler != null)
            mMainHandler.post(runnable);
    }

    protected ShareLisener getShareListener()
    {
        return mShareListener;
    }

    protected ILoginListener getLoginListener() {
        return loginListener;
    }
    /************************图片处理************************/
    private ShareImageHelper.Callback mImageCallback = new ShareImageHelper.Callback()
    {
        @Override
        public void onImageDownloadFailed()
        {
            if (getShareListener() != null) {
                // Reports the download failure with the localized share_sdk_image_failed string,
                // looked up from the current context.
                getShareListener().onFailure(getMedia(), 202, getContext()
                        .getString(ResourceUtil.getStringId(getContext(), "share_sdk_image_failed")));
            }
        }
    };

    /**
     * 用于内部分享类设置代理监听
     * */
    public  void setShareListener(ShareLisener listener){
        this.mShareListener = listener;
    }

    public Activity getContext()
    { return mContext; }
}
