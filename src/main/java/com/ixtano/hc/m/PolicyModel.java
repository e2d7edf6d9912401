package com.ixtano.hc.m;

/**
 * The privacy policy to show before the SDK starts: is_show 1 shows the page at url.
 */
public class PolicyModel {
    /**
     * Left unset, is_show reads 0, while url and title read null.
     */
    public int is_show;
    public String url;
    public String title;

    public int getIs_show() {
        return is_show;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
