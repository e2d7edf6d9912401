/*
 * A Parcelable model of one anti-addiction prompt: alert text, an int quit flag and a string for
 * hours. Values arrive through the constructors or setters, cross process or component boundaries
 * through the parcel methods, and are read back through the getters.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：防沉迷管理
 *
 */
public class AntiAddictionModel extends BaseModel implements Parcelable {
    private String alert_text;//弹框提示
    private int is_quit;//是否强制退出
    private String hour;// 游戏时长

    public AntiAddictionModel() {
    }

    public AntiAddictionModel(String alert_text, int is_quit, String hour) {
        this.alert_text = alert_text;
        this.is_quit = is_quit;
        this.hour = hour;
    }

    public String getAlert_text() {
        // Only alert_text goes through BaseModel's retString. getHour returns its field unchanged.
        return  retString(alert_text);
    }

    public void setAlert_text(String alert_text) {
        this.alert_text = alert_text;
    }

    public int getIs_quit() {
        return is_quit;
    }

    public void setIs_quit(int is_quit) {
        this.is_quit = is_quit;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, int, string) must match the reads in createFromParcel exactly,
        // or the fields shift.
        dest.writeString(this.alert_text);
        dest.writeInt(this.is_quit);
        dest.writeString(this.hour);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<AntiAddictionModel> CREATOR = new Creator<AntiAddictionModel>() {
        @Override
        public AntiAddictionModel createFromParcel(Parcel source) {
            // Builds the object with the no-arg constructor, then assigns the fields directly in
            // the same order they were written.
            AntiAddictionModel model = new AntiAddictionModel();
            model.alert_text = source.readString();
            model.is_quit = source.readInt();
            model.hour = source.readString();
            return model;
        }

        @Override
        public AntiAddictionModel[] newArray(int size) {
            return new AntiAddictionModel[size];
        }
    };
}
