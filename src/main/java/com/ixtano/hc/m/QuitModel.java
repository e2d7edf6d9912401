/*
 * Holds two immutable strings, an image and a page address, and can travel either as a Parcel or
 * through Java serialization.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The exit dialog's picture and the page it links to.
 */
public class QuitModel implements Parcelable, Serializable {
    private final String image;
    private final String url;

    public QuitModel(String image, String url) {
        this.image = image;
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<QuitModel> CREATOR = new Creator<QuitModel>() {
        @Override
        public QuitModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills image and the
            // second fills url, matching writeToParcel.
            return new QuitModel(in.readString(), in.readString());
        }

        @Override
        public QuitModel[] newArray(int size) {
            return new QuitModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in CREATOR.
        dest.writeString(image);
        dest.writeString(url);
    }
}
