package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An account's closing state, as the login reply gives it; nothing reads its contents, so it carries none. */
public class AccountCloseInfoModel implements Parcelable {
    public static final Creator<AccountCloseInfoModel> CREATOR = new Creator<AccountCloseInfoModel>() {
        @Override
        public AccountCloseInfoModel createFromParcel(Parcel in) {
            // Nothing is written, so nothing is read back; if a field is added, both sides must
            // change together.
            return new AccountCloseInfoModel();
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
    }
}
