/*
 * Describes the share panel's content. Platforms are kept in a list in the order they were added,
 * while titles and icons sit in maps keyed by platform name. The fixed getters read those maps by
 * the six platform keys and return null for any platform that was not added.
 */
package com.base.socializelib.share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the share panel shows: its title, its cancel text, and each platform in order with its title and icon. */
public class SharePanel {
    private final List<String> mPlatform = new ArrayList<>();
    private final Map<String, String> titles = new HashMap<>();
    private final Map<String, String> icons = new HashMap<>();
    private final String pageTitle;
    private final String pageCancleTitle;

    public SharePanel(String pageTitle, String pageCancleTitle) {
        this.pageTitle = pageTitle;
        this.pageCancleTitle = pageCancleTitle;
    }

    /** Adds a platform ("DYNAMIC", "WEIXIN", "WEIXIN_CIRCL", "QQ", "QZONE", "SINA") with its title and icon URL or path. */
    public SharePanel addPlatform(String platform, String title, String icon) {
        // Adding the same platform twice lists it twice, but only the latest title and icon
        // remain, because the maps overwrite.
        mPlatform.add(platform);
        titles.put(platform, title);
        icons.put(platform, icon);
        return this;
    }

    /**
     * Returns the live list, not a copy; changes through it alter the panel's order without
     * touching titles or icons.
     */
    public List<String> getmPlatform() {
        return mPlatform;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageCancleTitle() {
        return pageCancleTitle;
    }

    public String getDtBt() {
        return icons.get("DYNAMIC");
    }

    public String getWxBt() {
        return icons.get("WEIXIN");
    }

    public String getWxcBt() {
        return icons.get("WEIXIN_CIRCL");
    }

    public String getQqBt() {
        return icons.get("QQ");
    }

    public String getQqZoneBt() {
        return icons.get("QZONE");
    }

    public String getSinaBt() {
        return icons.get("SINA");
    }

    public String getDtTitle() {
        return titles.get("DYNAMIC");
    }

    public String getWxTitle() {
        return titles.get("WEIXIN");
    }

    public String getWxcTitle() {
        return titles.get("WEIXIN_CIRCL");
    }

    public String getQqTitle() {
        return titles.get("QQ");
    }

    public String getQqZoneTitle() {
        return titles.get("QZONE");
    }

    public String getSinaTitle() {
        return titles.get("SINA");
    }
}
