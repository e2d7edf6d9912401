/*
 * Share of title, text and link plus one image, which ShareImageHelper turns into a local file
 * before sharing.
 */
package com.base.socializelib.share.shareparam;

public class ShareParamImage extends BaseShareParam {
    private final ShareImage image;

    public ShareParamImage(String title, String content, String targetUrl, ShareImage image) {
        super(title, content, targetUrl);
        this.image = image;
    }

    public ShareImage getImage() {
        return image;
    }
}
