/*
 * Carries one post-login notice between activities through a Parcel, as eight strings. Every field
 * stays a string, width and height included. The Parcel constructor and writeToParcel must keep
 * the same field order, or values land in the wrong fields.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notice shown after login: type "txt", "img" or "html"; width and height in dp.
 */
public class AnnouncementModel implements Parcelable {
    public String type, title, content, image, can_close, url, width, height;

    public AnnouncementModel() {
    }

    /**
     * Reads in the order writeToParcel writes: type, title, content, image, can_close, url, width,
     * height. A new field must be added at the same place in both.
     */
    protected AnnouncementModel(Parcel in) {
        type = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        can_close = in.readString();
        url = in.readString();
        width = in.readString();
        height = in.readString();
    }

    public static final Creator<AnnouncementModel> CREATOR = new Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel in) {
            return new AnnouncementModel(in);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            return new AnnouncementModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array fixes the write order; a null field is written as null and comes back as null
        // from readString.
        for (String value : new String[]{type, title, content, image, can_close, url, width, height}) {
            dest.writeString(value);
        }
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCan_close() {
        return can_close;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
