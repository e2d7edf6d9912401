/*
 * Mutable holder for one ad request's ad id, orientation and user id. Nothing is validated, so an
 * unset field stays null or zero.
 */
package com.ixtano.xipu.ttad.model;

/**
 * One ad request: the ad id, the orientation and the player.
 */
public class AdConfig {
    private String ad_id;
    private int orientation;
    private String user_id;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
