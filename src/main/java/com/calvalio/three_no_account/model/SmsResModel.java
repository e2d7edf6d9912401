/*
 * Carries the server's reply to an OTP send request in a form that can be passed between Android
 * components as a Parcelable. It adds captcha_key to the reply fields it inherits, and it writes
 * all six strings to a Parcel and reads them back through its Parcel constructor. Each method
 * first calls PatchProxy.proxy and, when the returned result reports isSupported, returns that
 * result instead of running its own body.
 */
package com.calvalio.three_no_account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson fills this from the JSON field of the same name, and it stays null when the reply has
     * no such field.
     */
    public String captcha_key;

    //-----------------------parcelable----------------------
    public static final Creator<SmsResModel> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsResModel parseParcel(Parcel in) {
            PatchProxyResult patch = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 7563, new Class[]{Parcel.class}, SmsResModel.class);
            if (patch.isSupported) {
                return (SmsResModel) patch.result;
            }
            return new SmsResModel(in);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            PatchProxyResult patch = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 7565, new Class[]{Parcel.class}, Object.class);
            if (patch.isSupported) {
                return patch.result;
            }
            return parseParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult patch = PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 7564, new Class[]{int.class}, Object[].class);
            if (patch.isSupported) {
                return (Object[]) patch.result;
            }
            return newTypedArray(size);
        }

        public SmsResModel[] newTypedArray(int size) {
            return new SmsResModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Parcel that the written data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 7562, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The six strings are written in a fixed order, and the Parcel constructor must read them
        // back in exactly that order. Adding or reordering a field here without the same change
        // there shifts every later value.
        dest.writeString(captcha_key);
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(server_message);
        dest.writeString(custom_message);
        dest.writeString(timestamp);
    }

    /**
     * Restores the fields in the order writeToParcel wrote them. A null that was written with
     * writeString comes back as null from readString.
     */
    public SmsResModel(Parcel in) {
        captcha_key = in.readString();
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
        timestamp = in.readString();
    }

    /**
     * Gson and the presenter's error paths create instances through this empty constructor.
     */
    public SmsResModel() {
    }
}
