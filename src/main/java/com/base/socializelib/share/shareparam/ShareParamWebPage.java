/*
 * Web page share; its thumb goes through the same preparation as a shared image, and a null thumb
 * is skipped.
 */
package com.base.socializelib.share.shareparam;

public class ShareParamWebPage extends BaseShareParam {
    private final ShareImage thumb;

    public ShareParamWebPage(String title, String content, String targetUrl, ShareImage thumb) {
        super(title, content, targetUrl);
        this.thumb = thumb;
    }

    public ShareImage getThumb() {
        return thumb;
    }
}
