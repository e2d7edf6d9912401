package com.calvalio.webcontainer;

import java.util.Map;

/**
 * How a page is shown in the web container (WebContainerEntrance.open, or a redirect of type 3).
 * Size models: 1 full screen, 2 small, 3 medium, 4 containerWidth x containerHeight (dp), 5 large.
 */
public abstract class WebContainerConfig {
    public boolean enableClose() {
        return false;
    }

    public boolean showToolbar() {
        return false;
    }

    /** Whether the extra params (urlExtraParamsObject) are added to the page's URL. */
    public boolean autoCarryExtraParams() {
        return false;
    }

    /**
     * Null by default, and a null urlExtraParamsObject puts no extra object into the container's
     * arguments.
     */
    public Map<String, String> extraParams() {
        return null;
    }

    /** The key-values added to the page's URL, as an object; the extra params by default. */
    public Object urlExtraParamsObject() {
        return extraParams();
    }

    /**
     * Medium by default; see the size models above.
     */
    public int sizeModel() {
        return 3;
    }

    /**
     * Width and height both default to 300 dp, the size model 4 uses.
     */
    public int containerWidth() {
        return 300;
    }

    public int containerHeight() {
        return 300;
    }

    /** Whether the page may only navigate within its own host. */
    public boolean matchingWhiteUrlList() {
        return false;
    }

    public BusinessInfoImpl businessInfo() {
        return null;
    }
}
