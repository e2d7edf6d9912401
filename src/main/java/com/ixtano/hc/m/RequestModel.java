/*
 * Holds one POST to be sent. Its address, parameters, tag and queue time are fixed; only count
 * changes, through setCount. The five-argument constructor sets isCallBack and isQueryOrder to
 * false.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * A queued POST: where, what, its tag, when it was queued and how often it was sent.
 */
public class RequestModel {
    private final String url;
    private final HashMap<String, String> params;
    private final String tag;
    private final long timestamp;
    /**
     * Not final, unlike the other fields, so a queued entry can update its send count in place.
     */
    private int count;
    private final boolean isCallBack;
    private final boolean isQueryOrder;

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count) {
        this(url, params, tag, timestamp, count, false, false);
    }

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count, boolean isCallBack, boolean isQueryOrder) {
        this.url = url;
        // The map is kept as given, not copied, so later changes by the caller show up through
        // getParams.
        this.params = params;
        this.tag = tag;
        this.timestamp = timestamp;
        this.count = count;
        this.isCallBack = isCallBack;
        this.isQueryOrder = isQueryOrder;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCallBack() {
        return isCallBack;
    }

    public boolean isQueryOrder() {
        return isQueryOrder;
    }
}
