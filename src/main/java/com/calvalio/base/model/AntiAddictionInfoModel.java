package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A minor's play-time limits, as the login reply gives them; nothing reads its contents, so it carries none. */
public class AntiAddictionInfoModel implements Parcelable {
    public static final Creator<AntiAddictionInfoModel> CREATOR = new Creator<AntiAddictionInfoModel>() {
        @Override
        public AntiAddictionInfoModel createFromParcel(Parcel in) {
            // Nothing is written, so nothing is read back; if a field is added, both sides must
            // change together.
            return new AntiAddictionInfoModel();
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
    }
}
