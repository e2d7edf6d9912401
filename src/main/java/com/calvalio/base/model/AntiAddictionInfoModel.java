package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A minor's play-time limits, as the login reply gives them. */
public class AntiAddictionInfoModel implements Parcelable {
    public String status;
    public String remain_time;

    public AntiAddictionInfoModel() {
    }

    protected AntiAddictionInfoModel(Parcel in) {
        status = in.readString();
        remain_time = in.readString();
    }

    public static final Creator<AntiAddictionInfoModel> CREATOR = new Creator<AntiAddictionInfoModel>() {
        @Override
        public AntiAddictionInfoModel createFromParcel(Parcel in) {
            return new AntiAddictionInfoModel(in);
        }

        @Override
        public AntiAddictionInfoModel[] newArray(int size) {
            return new AntiAddictionInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(remain_time);
    }
}
