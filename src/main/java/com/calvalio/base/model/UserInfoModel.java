/*
 * Holds a signed-in user's account data and moves it across Android Parcels. The data covers ids,
 * the access key and its expiry values, profile fields, verification states and the nested
 * account-close and anti-addiction models, plus the response fields inherited from BaseResModel.
 * writeToParcel and both readers (the Parcel constructor and readFromParcel) walk the same fixed
 * field order: this class's fields first, then the six inherited response fields. A field added in
 * one of the three must go into the other two at the same position. copy and cloneModel hand out
 * clones of the instance for callers that must not share it.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户数据信息结构体封装
 *
 */

public class UserInfoModel extends BaseResModel implements Parcelable ,Cloneable {
    
    //实名认证成功
    public static final String STATUS_REAL_NAME_VERIFIED = "0";
    //实名认证失败
    public static final String STATUS_REAL_NAME_INVALID = "1";
    //实名认证未完成
    public static final String STATUS_REAL_NAME_PENDING = "2";
    
    //用户标识
    public String uid;
    //权鉴
    public String access_key;
    //access_key过期时间
    public String expires;
    public String renewal_expires;
    //备用服务器
    public String backup_server;
    //H5付费下载
    public String h5_paid_download;
    //H5付费下载签名
    public String h5_paid_download_sign;
    //用户名
    public String uname;
    //用户头像大图
    public String face;
    //用户头像小图
    public String s_face;
    //性别
    public String sex;
    //个性签名
    public String sign;
    //手机绑定状态
    public String tel_status;
    //答题状态
    public String answer_status;
    //提醒状态
    public String remind_status;
    //实名认证状态，取值见STATUS_REAL_NAME_*
    public String realname_verified="0";
    //真实姓名
    public String auth_name;
    //令牌
    public String feign_token;
    public String openId;
    //友好提醒
    public String friendly_reminder;
    //账号注销信息
    public AccountCloseInfoModel account_close_info;
    //防沉迷信息
    public AntiAddictionInfoModel anti_addiction_info;
    //登录时间
    public String login_time;
    //上次登录时间
    public String last_login;
    //用户名
    public String username;
    //登录方式
    public String login_type;
    public String h5_paid_download_sameSign;
    
    /**
     * Lets Parcel rebuild instances through the Parcel constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UserInfoModel> CREATOR = new Parcelable.Creator<UserInfoModel>(){
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new UserInfoModel(in);
        }

        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };


    /**
     * Only casts the result of super.clone. No field, the nested account_close_info and
     * anti_addiction_info included, is copied further here.
     */
    @Override
    public UserInfoModel clone() throws CloneNotSupportedException {
        return (UserInfoModel) super.clone();
    }

    /** A shallow copy (see clone) for the user stores. */
    public UserInfoModel copy() {
        // Turns the checked CloneNotSupportedException into an unchecked IllegalStateException,
        // keeping it as the cause, so callers need no try/catch.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the same result as copy().
     */
    public UserInfoModel cloneModel() {
        return copy();
    }

    public UserInfoModel() {
    }

    /**
     * Re-fills an existing instance in the same order writeToParcel uses. The Parcel must be
     * positioned at the start of data written by that method, or every later field reads the value
     * meant for its neighbour.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        access_key = in.readString();
        expires = in.readString();
        renewal_expires = in.readString();
        backup_server = in.readString();
        h5_paid_download = in.readString();
        h5_paid_download_sign = in.readString();
        uname = in.readString();
        face = in.readString();
        s_face = in.readString();
        sex = in.readString();
        sign = in.readString();
        tel_status = in.readString();
        answer_status = in.readString();
        remind_status = in.readString();
        realname_verified = in.readString();
        auth_name = in.readString();
        feign_token = in.readString();
        openId = in.readString();
        friendly_reminder = in.readString();
        // The class loaders of the nested model classes are passed so Parcel can resolve those
        // types. A null written by writeParcelable comes back as null.
        account_close_info = in.readParcelable(AccountCloseInfoModel.class.getClassLoader());
        anti_addiction_info = in.readParcelable(AntiAddictionInfoModel.class.getClassLoader());
        login_time = in.readString();
        last_login = in.readString();
        username = in.readString();
        login_type = in.readString();
        h5_paid_download_sameSign = in.readString();
        // The inherited response fields come last, matching the tail of writeToParcel.
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
        timestamp = in.readString();
        requestId = in.readString();
    }


    /**
     * Any of these strings may be null; writeString records null and readString returns it, so
     * null fields round-trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(access_key);
        out.writeString(expires);
        out.writeString(renewal_expires);
        out.writeString(backup_server);
        out.writeString(h5_paid_download);
        out.writeString(h5_paid_download_sign);
        out.writeString(uname);
        out.writeString(face);
        out.writeString(s_face);
        out.writeString(sex);
        out.writeString(sign);
        out.writeString(tel_status);
        out.writeString(answer_status);
        out.writeString(remind_status);
        out.writeString(realname_verified);
        out.writeString(auth_name);
        out.writeString(feign_token);
        out.writeString(openId);
        out.writeString(friendly_reminder);
        out.writeParcelable(account_close_info,flags);
        out.writeParcelable(anti_addiction_info,flags);
        out.writeString(login_time);
        out.writeString(last_login);
        out.writeString(username);
        out.writeString(login_type);
        out.writeString(h5_paid_download_sameSign);
        out.writeString(code);
        out.writeString(message);
        out.writeString(server_message);
        out.writeString(custom_message);
        out.writeString(timestamp);
        out.writeString(requestId);
    }
    
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same sequence as readFromParcel. Field initializers run before this body, so
     * realname_verified's default is overwritten here.
     */
    public UserInfoModel(Parcel in) {
        uid = in.readString();
        access_key = in.readString();
        expires = in.readString();
        renewal_expires = in.readString();
        backup_server = in.readString();
        h5_paid_download = in.readString();
        h5_paid_download_sign = in.readString();
        uname = in.readString();
        face = in.readString();
        s_face = in.readString();
        sex = in.readString();
        sign = in.readString();
        tel_status = in.readString();
        answer_status = in.readString();
        remind_status = in.readString();
        realname_verified = in.readString();
        auth_name = in.readString();
        feign_token = in.readString();
        openId = in.readString();
        friendly_reminder = in.readString();
        account_close_info = in.readParcelable(AccountCloseInfoModel.class.getClassLoader());
        anti_addiction_info = in.readParcelable(AntiAddictionInfoModel.class.getClassLoader());
        login_time = in.readString();
        last_login = in.readString();
        username = in.readString();
        login_type = in.readString();
        h5_paid_download_sameSign = in.readString();
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
        timestamp = in.readString();
        requestId = in.readString();
    }
}
