/*
 * Builds QZone share requests from share parameters and sends them through the Tencent SDK. Text
 * and web-page shares, and image shares that have both a title and a target URL, become image-text
 * bundles (req_type 1) passed to doShareToQQ. Image shares missing either become req_type 3
 * bundles, passed to doPushToQQ after the image helper has run. The onShare and onPushShare
 * overrides send a bundle with shareToQzone or publishToQzone. Invalid input or a null Tencent
 * instance is reported to the share listener as a "QZONE" failure with code 202.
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
import java.util.ArrayList;

/**
 * QZONE的分享控制类
 */
public class QQZoneShareHandler extends BaseQQShareHandler {

    public QQZoneShareHandler(Activity context, SocializeConfig socializeConfig) {
        super(context, socializeConfig);
    }

    @Override
    public void onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent intent, ShareLisener publisher) {
        super.onActivityResult(currentActivity, requestCode, resultCode, intent, publisher);
        // Every result goes to the base class first; only results with request code 10104 are also
        // forwarded to the SDK and mUiListener.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, mUiListener);
        }
    }

    @Override
    protected void shareText(ShareParamText content) {
        // Plain text goes through the image-text path with no image, so it still needs a title and
        // a target URL or it fails with code 202.
        shareImageText(content, null);
    }

    @Override
    protected void shareImage(ShareParamImage content) {
        ShareImage img = content.getImage();
        if (img != null)
        {
            // For example, an image with a title but no target URL is published as a pure image,
            // while one with both goes out as an image-text share with the image attached.
            if (TextUtils.isEmpty(content.getTargetUrl()) || TextUtils.isEmpty(content.getTitle()))
            {
                shareImage(content, content.getImage());
            }else{
                shareImageText(content, content.getImage());
            }
        }else
        {
            if (getShareListener() != null)
            {
                String str = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE", 202, str);
            }
        }
    }

    private void shareImage(final BaseShareParam content, final ShareImage img){
        // The bundle is built inside the callback, after downloadImageIfNeed has run, so
        // isLocalImage is checked on the image as it stands then; if the image is not local, the
        // bundle carries only req_type 3 and no imageUrl.
        mImageHelper.downloadImageIfNeed(img, new Runnable() {
            @Override
            public void run() {
                final Bundle params = new Bundle();
                params.putInt("req_type", 3);
                if( img.isLocalImage() ) {
                    //压缩文件
                    File file =  BitmapUtil.compressFile(getContext(), img.getLocalPath(), 5*1024*1024);
                    img.setLocalFile(file);
                    ArrayList<String> imageUrls = new ArrayList<>();
                    imageUrls.add(img.getLocalPath());
                    params.putStringArrayList("imageUrl", imageUrls);
                }
                doPushToQQ(getContext(), params);
            }
        });
    }

    @Override
    protected void shareWebPage(ShareParamWebPage content) {
        shareImageText(content, content.getThumb());
    }

    /**
     * 图文分享
     */
    private void shareImageText(BaseShareParam param, ShareImage img){
        // Title and target URL are required here, so the later emptiness checks on them always
        // pass; only the summary is optional.
        if (TextUtils.isEmpty(param.getTitle()) || TextUtils.isEmpty(param.getTargetUrl()))
        {
            if (getShareListener() != null)
            {
                String str = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE", 202, str);
            }
            return ;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (!TextUtils.isEmpty(param.getTitle()))
        {
            params.putString("title", param.getTitle());
        }

        if (!TextUtils.isEmpty(param.getContent()))
        {
            params.putString("summary", param.getContent());
        }

        if (!TextUtils.isEmpty(param.getTargetUrl())) {
            params.putString("targetUrl", param.getTargetUrl());
        }

        // A network image is listed by its URL and a local one by its path after compression; with
        // no image, the imageUrl key is still set to an empty list.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (img != null)
        {
            if( img.isNetImage() ) {
                imageUrls.add(img.getNetImageUrl());
            }else if( img.isLocalImage() ) {
                //压缩文件
                File file =  BitmapUtil.compressFile(getContext(), img.getLocalPath(), 5*1024*1024);
                img.setLocalFile(file);
                imageUrls.add(img.getLocalPath());
            }
        }
        params.putStringArrayList("imageUrl", imageUrls);

        doShareToQQ(getContext(),params);
    }

    /**
     * Sends the bundle with shareToQzone; a null Tencent instance is reported as the same code-202
     * invalid-parameter failure as bad input.
     */
    @Override
    protected void onShare(Activity currentActivity, Tencent mTencent, Bundle params, IUiListener mUiListener) {
        if (mTencent != null)
        {
            mTencent.shareToQzone(currentActivity, params, mUiListener);
        }
        else
        {
            if (getShareListener() != null)
            {
                String str = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE", 202, str);
            }
        }
    }
    /**
     * Same as onShare but sends with publishToQzone.
     */
    @Override
    protected void onPushShare(Activity currentActivity, Tencent mTencent, Bundle params, IUiListener mUiListener) {
        if (mTencent != null)
        {
            mTencent.publishToQzone(currentActivity, params, mUiListener);
        }
        else
        {
            if (getShareListener() != null)
            {
                String str = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE", 202, str);
            }
        }
    }
    @Override
    public String getMedia() {
        // Matches the "QZONE" media string used in every failure reported by this class.
        return "QZONE";
    }

}
