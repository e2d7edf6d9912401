package com.ixtano.xipu.ttad.model;

import com.ixtano.hc.m.TTAdBaseModel;

import java.util.Collections;
import java.util.List;

/**
 * The ad settings in use: the config's (the rewarded ad ids, taken in turn, are never null here),
 * and the player the rewards go to.
 */
public class TTAdModel extends TTAdBaseModel {
    private String userId;

    @Override
    public List<String> getRewarded() {
        // Null from the base becomes an empty list, so callers can iterate without a null check.
        List<String> rewarded = super.getRewarded();
        return rewarded == null ? Collections.<String>emptyList() : rewarded;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // This goes through getRewarded, so a missing list prints as [] rather than null.
        return "TTAdModel{appId=" + getAppId() + ", orientation=" + getOrientation() + ", rewarded=" + getRewarded() + ", userId=" + userId + '}';
    }
}
