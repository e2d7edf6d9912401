/*
 * Shares text, images and web pages to a QQ chat through the Tencent SDK. Text and web pages
 * always go as a title-and-link request; an image goes as an image-only request unless both title
 * and target URL are set. Both paths end in doShareToQQ, which posts to the main thread and calls
 * onShare, and results come back through mUiListener, including from onActivityResult. onPushShare
 * publishes to Qzone instead and is reached through doPushToQQ.
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.ResourceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;

/**
 *
 * QQ分享
 *
 */
public class QQChatShareHandler extends BaseQQShareHandler
{
    public QQChatShareHandler(Activity context,SocializeConfig configuration) {
        super(context,configuration);
    }

    /**
     * Left empty, so destroying the activity does not call release: listeners, context and the
     * main handler stay in place.
     */
    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareLisener listener)
    {
        // The base call stores this activity and listener first, so mUiListener reports to the
        // listener passed here.
        super.onActivityResult(activity, requestCode, resultCode, data,listener);

        // Only request code 10103 is forwarded to the SDK; other results are ignored.
        if(requestCode == 10103)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
        }
    }

    /**
     * Text goes with no image, so it fails unless title and target URL are both set.
     */
    @Override
    protected void shareText(ShareParamText params)
    { shareImageText(params, null); }

    @Override
    protected void shareImage(ShareParamImage params)
    {
        ShareImage image = params.getImage();
        if(image != null)
        {
            // A missing URL or title falls back to image-only; with both set the image rides on a
            // title-and-link request.
            if(TextUtils.isEmpty(params.getTargetUrl()) || TextUtils.isEmpty(params.getTitle()))
                shareImage(params, params.getImage());
            else
                shareImageText(params, params.getImage());
        }
        else
        {
            // A null image fails with the invalid-parameter string under the fixed name QQ.
            if (getShareListener() != null) {
                String msg  = getContext().getString(ResourceUtil.getStringId(getContext(),"share_sdk_invalidParam"));
                getShareListener().onFailure("QQ",202,msg);
            }
        }
    }

    @Override
    protected void shareWebPage(ShareParamWebPage params)
    { shareImageText(params, params.getThumb()); }

    private void shareImage(BaseShareParam params, final ShareImage image) {
        //下载图片
        mImageHelper.downloadImageIfNeed(image, new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Image-only request type 5; when the image is not local after download, only
                // req_type is sent.
                bundle.putInt("req_type", 5);
                String path = null;
                if (image.isLocalImage()) {
                    // Passes a 5 MB limit (5 * 1024 * 1024 = 5,242,880 bytes) to compressFile and
                    // stores the result back on the image before its path is read.
                    File file =BitmapUtil.compressFile(getContext(), image.getLocalPath(),5 * 1024 * 1024);
                    image.setLocalFile(file);
                    path = image.getLocalPath();
                    bundle.putString("imageLocalUrl", path);
                }

                doShareToQQ(getContext(), bundle);
            }
        });
    }

    private void shareImageText(BaseShareParam params, final ShareImage image)
    {
        //检查参数
        if(TextUtils.isEmpty(params.getTitle()) || TextUtils.isEmpty(params.getTargetUrl()))
        {
            if (getShareListener() != null)
            {
                String msg  = getContext().getString(ResourceUtil.getStringId(getContext(),"share_sdk_invalidParam"));
                getShareListener().onFailure("QQ",202,msg);
            }
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        if (!TextUtils.isEmpty(params.getTitle())) {
            bundle.putString("title", params.getTitle());
        }
        if (!TextUtils.isEmpty(params.getContent())) {
            bundle.putString("summary", params.getContent());
        }
        if (!TextUtils.isEmpty(params.getTargetUrl())) {
            bundle.putString("targetUrl", params.getTargetUrl());
        }

        if (image != null) {
            // A network image goes as its URL without download; a local one is compressed with the
            // same 5 MB limit first.
            if (image.isNetImage()) {
                bundle.putString("imageUrl", image.getNetImageUrl());
            } else if (image.isLocalImage()) {
                File file = BitmapUtil.compressFile(getContext(), image.getLocalPath(), 5 * 1024 * 1024);
                image.setLocalFile(file);
                bundle.putString("imageLocalUrl", image.getLocalPath());
            }
        }

        doShareToQQ(getContext(), bundle);
    }

    @Override
    protected void onShare(Activity context, Tencent tencent, Bundle params, IUiListener mUiListener) {
        // A null Tencent instance, left when init was not run or threw, reports invalid parameters
        // instead of sharing.
        if(tencent != null){
            tencent.shareToQQ(context, params, mUiListener);
        }else{
            if (getShareListener() != null) {
                String msg  = getContext().getString(ResourceUtil.getStringId(getContext(),"share_sdk_invalidParam"));
                getShareListener().onFailure("QQ",202, msg);
            }
        }
    }

    @Override
    protected void onPushShare(Activity context,Tencent tencent, Bundle params, IUiListener mUiListener) {
        if(tencent != null){
            // Same as onShare but publishes to Qzone.
            tencent.publishToQzone(context, params, mUiListener);
        }else{
            if (getShareListener() != null) {
                String msg  = getContext().getString(ResourceUtil.getStringId(getContext(),"share_sdk_invalidParam"));
                getShareListener().onFailure("QQ",202, msg);
            }
        }
    }

    @Override
    public String getMedia()
    {
        return   "QQ";
    }
}
