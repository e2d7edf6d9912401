/*
 * Shares text, images and web pages to WeChat through the open SDK, with subclasses choosing the
 * scene and the media key. checkConfig fills the app id from the WEIXIN platform config. init
 * reads that id, creates the IWXAPI once, and reports a missing WeChat by toast and listener. Each
 * share method builds a WXMediaMessage, wraps it in a SendMessageToWX.Req with a timestamped
 * transaction and the subclass scene, and passes it to shareOnMainThread, which sends it and logs
 * tracking. Image and web page shares build their message inside the mImageHelper download
 * callback.
 */
package com.base.socializelib.handler.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.handler.BaseShareHandler;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.FileUtil;
import com.base.socializelib.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWxShareHandler extends BaseShareHandler {


    private String mAppId;
    private IWXAPI mIWXAPI;


    public BaseWxShareHandler(Activity context, SocializeConfig configuration) {
        super(context, configuration);
    }

    /**
     * Subclasses return the SendMessageToWX scene, which every request built here receives as
     * req.scene.
     */
    abstract int getShareType();

    private Map<String, String> getAppConfig() {
        return socializeConfig.getPlatformConfig().getPlatformDevInfo("WEIXIN");
    }

    @Override
    public void checkConfig() {
        // An app id that is already set is kept, so repeated checks do not re-read the config.
        if (!TextUtils.isEmpty(mAppId)) return;
        Map<String, String> configMap = getAppConfig();
        if (configMap != null) {
            mAppId = configMap.get("app_id");
        }

    }

    @Override
    public void init() {
        // The API is created once; later calls only re-run the install check below.
        if (mIWXAPI == null) {
            try {
                mIWXAPI = WXAPIFactory.createWXAPI(getContext(), mAppId, true);
                if (mIWXAPI.isWXAppInstalled()) {
                    mIWXAPI.registerApp(mAppId);
                }
            } catch (Exception e) {
                if (getShareListener() != null) {
                    String msg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                    getShareListener().onFailure("WEIXIN", 202, msg);
                }
            }
        }

        // This check runs on every init. Without WeChat the user gets a toast and the listener
        // gets code 202, but the handler keeps the API.
        if (!mIWXAPI.isWXAppInstalled()) {
            String msg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_not_install"));
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            if (getShareListener() != null) {
                getShareListener().onFailure("WEIXIN", 202, msg);
            }
        }
    }

    @Override
    protected void shareText(ShareParamText params) {
        String text = params.getContent();
        // Empty or null content fails with code 202, and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            if (getShareListener() != null) {
                String msg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("WEIXIN", 202, msg);
                return;
            }
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        req.scene = getShareType();
        shareOnMainThread(req);
    }

    @Override
    protected void shareImage(final ShareParamImage params) {

        // The message is built in the callback passed to downloadImageIfNeed, and only there is
        // the image's local path read.
        mImageHelper.downloadImageIfNeed(params, new Runnable() {
            @Override
            public void run() {

                WXMediaMessage msg = new WXMediaMessage();
                WXImageObject imgObj = new WXImageObject();
                File file = new File(params.getImage().getLocalPath());
                File tempFile = null;
                // Files over 10 MiB (10,485,760 bytes) are rewritten through BitmapUtil, with that
                // size as its limit, into temp.png beside the original, and the image is repointed
                // at it. For example, a 12 MB photo is shared from temp.png, while a 3 MB one is
                // shared from the original file. Because the name is fixed, each oversized share
                // overwrites the same temp file.
                if (file.exists() && file.length() > 1024 * 1024 * 10) {
                    byte[] bytes = BitmapUtil.uriToByteArray(getContext(), Uri.fromFile(file), 1024 * 1024 * 10, true);
                    tempFile = new File(file.getParent(), "temp.png");
                    FileUtil.byteArray2File(bytes, tempFile.getParent(), tempFile.getName());
                    params.getImage().setLocalFile(tempFile);
                }
                // The content-URI path is used only when WeChat reports a supported API level of
                // at least 0x27000D00 and the device runs Android 7.0 or later. Otherwise
                // buildWXImageObject falls back to a local path or compressed bytes.
                if (checkVersionValid() && checkAndroidNotBelowN()) {
                    imgObj.imagePath = getFileUri(getContext(), tempFile == null ? file : tempFile);
                    msg.mediaObject = imgObj;
                }else {
                    msg.mediaObject = buildWXImageObject(params.getImage());
                }
                // The thumbnail is built after any repointing, so for oversized files it comes
                // from temp.png.
                msg.thumbData = mImageHelper.buildThumbData(params.getImage());
                msg.title = params.getTitle();
                msg.description = params.getContent();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("imgshareappdata");
                req.message = msg;
                req.scene = getShareType();
                shareOnMainThread(req);
            }
        });
    }

    /**
     * 获取文件Uri
     *
     * @param context
     * @param file
     * @return 文件uri
     */
    public  String getFileUri(Context context, File file) {
        // A null or missing file yields null, so imagePath is null.
        if ((file != null) && file.exists()) {
            // The authority is the package name plus .fileprovider, e.g.
            // com.example.app.fileprovider. The app must therefore declare a FileProvider with
            // that authority whose paths cover the file.
            Uri imageUri = FileProvider.getUriForFile(context, getContext().getPackageName() + ".fileprovider", file);
            // Read access is granted to the com.tencent.mm package so that WeChat can open the
            // content URI.
            context.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return imageUri.toString();
        } else {
            return null;
        }

    }
    /**
     * 判断微信api是否有效
     * @return
     */
    public boolean checkVersionValid() {
        int wxSdkVersion = mIWXAPI.getWXAppSupportAPI();
        // Compares the API level that WeChat reports with the fixed threshold 0x27000D00; lower
        // values take the older image path.
        if (wxSdkVersion >= 0x27000D00) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断Android版本是否不低于7.0
     * @return
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
    private static final int IMAGE_MAX = 32 * 1024;
    private static final int IMAGE_WIDTH = 600;
    private static final int IMAGE_HEIGHT = 800;

    /**
     * A null image gives an empty object, and local images are passed by path. Remote images,
     * unless unknown, are compressed to bytes with IMAGE_MAX 32768 and 600 by 800 passed as
     * limits. Unknown images also stay empty.
     */
    protected WXImageObject buildWXImageObject(ShareImage image) {
        WXImageObject imgObj = new WXImageObject();
        if (image == null) {
            return imgObj;
        }
        if (image.isLocalImage()) {
            imgObj.setImagePath(image.getLocalPath());
        } else if (!image.isUnknowImage()) {
            imgObj.imageData = mImageHelper.buildThumbData(image, IMAGE_MAX, IMAGE_WIDTH, IMAGE_HEIGHT, false);
        }
        return imgObj;
    }

    private String buildTransaction(String type) {
        // A null type gives just the current milliseconds; otherwise the type is the prefix, e.g.
        // webpage with millis 12345 gives webpage12345.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareOnMainThread(final SendMessageToWX.Req req) {
        doOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A false sendReq reports code 202 with an empty message; otherwise an openWechat
                // pageView tracking event is logged.
                boolean result = mIWXAPI.sendReq(req);
                if (!result && getShareListener() != null) {
                    getShareListener().onFailure(getMedia(), 202, "");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "openWechat");
                    SocializeData.trackData("pageView",
                            "share_custom", "share", map);
                }
            }
        });
    }

    @Override
    protected void shareWebPage(final ShareParamWebPage params) {
        // An empty target URL reports code 202 when a listener is set. The download-and-send step
        // below runs either way.
        if (TextUtils.isEmpty(params.getTargetUrl()) && getShareListener() != null) {
            String msg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
            getShareListener().onFailure("WEIXIN", 202, msg);
        }
        mImageHelper.downloadImageIfNeed(params, new Runnable() {
            @Override
            public void run() {

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = params.getTargetUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = params.getTitle();
                msg.description = params.getContent();
                // The thumbnail comes from the page's getThumb image, not from a main image.
                msg.thumbData = mImageHelper.buildThumbData(params.getThumb());

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = getShareType();
                shareOnMainThread(req);

            }
        });

    }

    @Override
    public void release() {
        super.release();
        // Detach only what init created.
        if (mIWXAPI != null) {
            mIWXAPI.detach();
        }
    }


}
