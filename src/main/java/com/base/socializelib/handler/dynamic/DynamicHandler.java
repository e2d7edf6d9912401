/*
 * Prepares the share's image, then turns a share param into a DynamicAPI.shareDynamic call. The
 * text sent is the content followed by the target URL, and the image is the param's image or web
 * page thumb, read as a local path after the download step.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.AbsHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;

public class  DynamicHandler extends AbsHandler {
    private static DynamicHandler dynamicHandler;


    public DynamicHandler(Activity context, SocializeConfig config) {
        super(context, config);
    }

    /**
     * A null param, activity or listener returns at once with no callback, so the caller hears
     * nothing.
     */
    public void shareDynamic(final Activity activity, final BaseShareParam baseShareParam, final ShareLisener shareLisener) {
        if (baseShareParam == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (shareLisener == null) {
            return;
        }
        // 分享前保存bitmap到SD卡
        mImageHelper.saveBitmapToExternalIfNeed(baseShareParam);
        // 检查如果是URI 比如DrawableUri/RawUri 将其copy到缓存文件夹
        mImageHelper.copyImageToCacheFileDirIfNeed(baseShareParam);
        // 检查图片是否是网络图片，如果是，下载到本地并作压缩处理 本地图片会检测压缩
        mImageHelper.downloadImageIfNeed(baseShareParam, new Runnable() {
            @Override
            public void run() {
                // Content and URL are joined with no separator: content Hello and target page give
                // Hellopage; if both are empty the text is empty.
                StringBuffer inputContent=new StringBuffer();
                if(!TextUtils.isEmpty(baseShareParam.getContent())){
                    inputContent.append(baseShareParam.getContent());
                }
                if(!TextUtils.isEmpty(baseShareParam.getTargetUrl())){
                    inputContent.append(baseShareParam.getTargetUrl());
                }
                // Text params send no image; a param of any type other than these three sends
                // nothing and no callback fires.
                if (baseShareParam instanceof ShareParamText) {//文本
                    DynamicAPI.shareDynamic(activity,inputContent.toString(),null,baseShareParam.getmFrom(),baseShareParam.getmShareBizId(),baseShareParam.getmShareBizType(), shareLisener);
                } else if (baseShareParam instanceof ShareParamImage) {//图片
                    ShareParamImage shareParamImage = (ShareParamImage) baseShareParam;
                    // getLocalPath is read inside the callback, after the download step has had
                    // its chance to place the image locally.
                    DynamicAPI.shareDynamic(activity,inputContent.toString(),shareParamImage.getImage().getLocalPath(),baseShareParam.getmFrom(),baseShareParam.getmShareBizId(),baseShareParam.getmShareBizType(), shareLisener);
                } else if (baseShareParam instanceof ShareParamWebPage) {//web page
                    ShareParamWebPage shareParamWebPage = (ShareParamWebPage) baseShareParam;
                    DynamicAPI.shareDynamic(activity,inputContent.toString(),shareParamWebPage.getThumb().getLocalPath(),baseShareParam.getmFrom(),baseShareParam.getmShareBizId(),baseShareParam.getmShareBizType(), shareLisener);
                }
            }
        });
    }

    /**
     * Also the media name AbsHandler passes in its failure reports.
     */
    @Override
    public String getMedia() {
        return "DYNAMIC";
    }
}
