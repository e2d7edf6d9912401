/*
 * A Serializable bean with a getter and a setter for each of three values: an app id, an int
 * orientation and a list of rewarded entries. Nothing here checks or converts the values, and a
 * list that was never set reads as null.
 */
package com.ixtano.hc.m;

import java.io.Serializable;
import java.util.List;

/**
 * The rewarded-ad settings of the app config (third_config.ttad).
 */
public class TTAdBaseModel implements Serializable {
    private String appId;
    private int orientation;
    private List<String> rewarded;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<String> getRewarded() {
        return rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

}
