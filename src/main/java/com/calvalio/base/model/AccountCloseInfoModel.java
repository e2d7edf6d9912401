package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An account's closing state, as the login reply gives it. */
public class AccountCloseInfoModel implements Parcelable {
    public String status;
    public String close_time;

    public AccountCloseInfoModel() {
    }

    protected AccountCloseInfoModel(Parcel in) {
        status = in.readString();
        close_time = in.readString();
    }

    public static final Creator<AccountCloseInfoModel> CREATOR = new Creator<AccountCloseInfoModel>() {
        @Override
        public AccountCloseInfoModel createFromParcel(Parcel in) {
            return new AccountCloseInfoModel(in);
        }

        @Override
        public AccountCloseInfoModel[] newArray(int size) {
            return new AccountCloseInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(close_time);
    }
}
