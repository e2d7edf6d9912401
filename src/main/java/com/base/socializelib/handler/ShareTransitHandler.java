/*
 * Runs the image preparation for a share, then starts ShareDelegateActivity with the target
 * handler, the params and the type name given at construction. Results come back through
 * onSuccess, onError and onCancel, which forward to the listener saved by share and do nothing if
 * none is set.
 */
package com.base.socializelib.handler;

import android.app.Activity;
import android.content.Context;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.ui.ShareDelegateActivity;

public class ShareTransitHandler extends AbsHandler
{
    private String mTypeName;
    public ShareTransitHandler(Activity context, SocializeConfig config, String typeName)
    {
        super(context, config);
        mTypeName = typeName;
    }

    @Override
    public final void share(final IShareHandler handler, final BaseShareParam params, final ShareLisener listener)
    {
        // Calls the two-argument overload only to store the listener.
        super.share(params, listener);
        // Captured now so the later download callback uses this activity even if the stored
        // context changes or is cleared.
        final Context context = getContext();

        // 分享前保存bitmap到SD卡
        mImageHelper.saveBitmapToExternalIfNeed(params);
        // 检查如果是URI 比如DrawableUri/RawUri 将其copy到缓存文件夹
        mImageHelper.copyImageToCacheFileDirIfNeed(params);
        // 检查图片是否是网络图片，如果是，下载到本地并作压缩处理
        mImageHelper.downloadImageIfNeed(params, new Runnable()
        {
            @Override
            public void run() { ShareDelegateActivity.start(handler, (Activity)context, params, mTypeName); }
        });
    }

    @Override
    public String getMedia(){ return mTypeName; }

    public void onSuccess(String platformId, int shareId)
    {
        ShareLisener listener = getShareListener();
        if(listener == null)
            return;

        listener.onSuccess(platformId, shareId);
    }

    public void onError(String platformId, int shareId, String errorMsg)
    {
        ShareLisener listener = getShareListener();
        if(listener == null)
            return;

        listener.onFailure(platformId, shareId, errorMsg);
    }

    public void onCancel(String platformId)
    {
        ShareLisener listener = getShareListener();
        if(listener == null)
            return;

        // Every cancel is reported with code 201.
        listener.onCancel(platformId, 201);
    }
}
