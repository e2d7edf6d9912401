/*
 * Text-only share: title, text and link, with no image.
 */
package com.base.socializelib.share.shareparam;

public class ShareParamText extends BaseShareParam {
    public ShareParamText(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
