package com.ixtano.xipu.ttad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad settings in use: the ad app id, the video orientation, the rewarded ad ids taken in turn,
 * and the player the rewards go to.
 */
public class TTAdModel {
    private String appId;
    private int orientation;
    private List<String> rewarded = new ArrayList<>();
    private String userId;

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
        this.rewarded = rewarded == null ? new ArrayList<String>() : rewarded;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "TTAdModel{appId=" + appId + ", orientation=" + orientation + ", rewarded=" + rewarded + ", userId=" + userId + '}';
    }
}
