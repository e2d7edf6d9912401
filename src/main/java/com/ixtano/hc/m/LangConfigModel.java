/*
 * A Parcelable model of the four string values used when the language changes: nation, app_id,
 * app_secret and channel. Values are set through setters or restored from a parcel through
 * CREATOR. Most getters return them through BaseModel's retString.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：语言切换时，用到的相关参数
 */
public class LangConfigModel extends BaseModel implements Parcelable {

    private String nation;
    private String app_id;
    private String app_secret;
    private String channel;

    public LangConfigModel() {
    }

    /**
     * Reads nation, app_id, app_secret and channel in that order, matching writeToParcel. Any
     * reordering would swap values between fields.
     */
    protected LangConfigModel(Parcel in) {
        this.nation = in.readString();
        this.app_id = in.readString();
        this.app_secret = in.readString();
        this.channel = in.readString();
    }

    public static final Creator<LangConfigModel> CREATOR = new Creator<LangConfigModel>() {
        @Override
        public LangConfigModel createFromParcel(Parcel in) {
            return new LangConfigModel(in);
        }

        @Override
        public LangConfigModel[] newArray(int size) {
            return new LangConfigModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads.
        dest.writeString(this.nation);
        dest.writeString(this.app_id);
        dest.writeString(this.app_secret);
        dest.writeString(this.channel);
    }

    public String getNation() {
        // Unlike the other three getters, this returns the raw field without retString.
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getApp_id() {
        return retString(app_id);
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_secret() {
        return retString(app_secret);
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getChannel() {
        return retString(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Joins the raw fields rather than the getters, so an unset field shows up as null in the
        // text.
        return "LangConfigModel{" +
                "nation='" + nation + '\'' +
                ", app_id='" + app_id + '\'' +
                ", app_secret='" + app_secret + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
