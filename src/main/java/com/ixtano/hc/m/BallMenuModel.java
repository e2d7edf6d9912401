/*
 * A Parcelable model of one floating-ball submenu entry: name, an int show flag, a link, an icon
 * and an int badge value. Instances are built with the no-arg constructor and setters, or rebuilt
 * from a parcel through CREATOR. The getters and setters read and store the fields without any
 * conversion.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：浮球二级菜单信息
 *
 */
public class BallMenuModel extends BaseModel implements Parcelable {

    private String menu_name;//二级菜单名称
    private int is_show;//是否显示 0 为隐藏 1为显示
    private String base_url;//二级菜单链接内容
    private String icon;//二级菜单图标
    private int badge;//是否显示红点

    /**
     * Reads string, int, string, string, int. This must mirror writeToParcel, because one
     * mismatched read shifts every field after it.
     */
    protected BallMenuModel(Parcel in) {
        this.menu_name = in.readString();
        this.is_show = in.readInt();
        this.base_url = in.readString();
        this.icon = in.readString();
        this.badge = in.readInt();
    }

    /**
     * Each unparcelled object comes from the protected Parcel constructor above.
     */
    public static final Creator<BallMenuModel> CREATOR = new Creator<BallMenuModel>() {
        @Override
        public BallMenuModel createFromParcel(Parcel in) {
            return new BallMenuModel(in);
        }

        @Override
        public BallMenuModel[] newArray(int size) {
            return new BallMenuModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads.
        dest.writeString(this.menu_name);
        dest.writeInt(this.is_show);
        dest.writeString(this.base_url);
        dest.writeString(this.icon);
        dest.writeInt(this.badge);
    }

    /**
     * Leaves the ints at 0 and the strings null, so a fresh entry has is_show 0 and badge 0.
     */
    public BallMenuModel() {
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
