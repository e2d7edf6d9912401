package com.base.cachelib.bean;

/** A cached value and the time it was stored. */
public class CacheData<T> {
    /**
     * Nothing here sets time; whoever stores the value fills it in.
     */
    public long time;
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
