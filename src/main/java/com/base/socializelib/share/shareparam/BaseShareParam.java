package com.base.socializelib.share.shareparam;

/** What is shared: title, text and link, and for the dynamic feed its source and business id and type. */
public abstract class BaseShareParam {
    private final String title;
    private final String content;
    private final String targetUrl;
    private String mFrom;
    /**
     * Boxed, so null means no business id was set; mShareBizType stays 0 until setDynamicInfo.
     */
    private Long mShareBizId;
    private int mShareBizType;

    protected BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    /** Source and business id and type that a dynamic-feed post carries. */
    public void setDynamicInfo(String from, Long shareBizId, int shareBizType) {
        mFrom = from;
        mShareBizId = shareBizId;
        mShareBizType = shareBizType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getmFrom() {
        return mFrom;
    }

    public Long getmShareBizId() {
        return mShareBizId;
    }

    public int getmShareBizType() {
        return mShareBizType;
    }
}
