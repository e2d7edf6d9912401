/*
 * Holds a token renewal response, which is the expiry in expires plus the base response fields,
 * and carries it across Android Parcel boundaries. writeToParcel and the Parcel constructor handle
 * six strings in the same fixed order, so adding a field means adding it at the same position in
 * both.
 */
package com.calvalio.common_interface.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class RenewalResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 过期时间 */
    public String expires;

    public RenewalResModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor; Android looks up this public
     * static field by its exact name.
     */
    public static final Parcelable.Creator<RenewalResModel> CREATOR = new Parcelable.Creator<RenewalResModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RenewalResModel createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5737, new Class[]{Parcel.class}, RenewalResModel.class);
            if (result.isSupported) {
                return (RenewalResModel) result.result;
            }
            return new RenewalResModel(parcel);
        }

        @Override
        public RenewalResModel[] newArray(int i) {
            return new RenewalResModel[i];
        }
    };

    /**
     * Reads expires first, then the inherited code, message, server_message, custom_message and
     * timestamp; a null written by writeToParcel comes back as null.
     */
    public RenewalResModel(Parcel parcel) {
        this.expires = parcel.readString();
        this.code = parcel.readString();
        this.message = parcel.readString();
        this.server_message = parcel.readString();
        this.custom_message = parcel.readString();
        this.timestamp = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is not used; every field is written as a plain string.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 5736, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parcel.writeString(this.expires);
        parcel.writeString(this.code);
        parcel.writeString(this.message);
        parcel.writeString(this.server_message);
        parcel.writeString(this.custom_message);
        parcel.writeString(this.timestamp);
    }

}
