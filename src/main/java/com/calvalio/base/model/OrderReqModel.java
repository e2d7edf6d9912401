/*
 * Holds one order request as public fields with setters and three getters, and moves it between
 * Android components as a Parcel. The two Parcel paths must stay in step: writeToParcel writes
 * twelve values (ten strings and two ints) and the protected constructor reads them back in the
 * same order.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An order as the game asks for it (money in cents). */
public class OrderReqModel implements Parcelable {
    public String origin_uid;
    public String role;
    public int money;
    public int game_money;
    public String out_trade_no;
    public String product_name;
    public String product_desc;
    public String extension_info;
    public String notify_url;
    public String order_sign;
    public String username;
    public String product_id;

    /**
     * Leaves every string null and both amounts 0 until the setters fill them in.
     */
    public OrderReqModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a value added or moved on only one side shifts every later value into the wrong
     * field.
     */
    protected OrderReqModel(Parcel in) {
        origin_uid = in.readString();
        role = in.readString();
        money = in.readInt();
        game_money = in.readInt();
        out_trade_no = in.readString();
        product_name = in.readString();
        product_desc = in.readString();
        extension_info = in.readString();
        notify_url = in.readString();
        order_sign = in.readString();
        username = in.readString();
        product_id = in.readString();
    }

    public void setOrigin_uid(String origin_uid) {
        this.origin_uid = origin_uid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setGame_money(int game_money) {
        this.game_money = game_money;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setExtension_info(String extension_info) {
        this.extension_info = extension_info;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getMoney() {
        return money;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getOrigin_uid() {
        return origin_uid;
    }

    /**
     * Android rebuilds the object from a Parcel through this static CREATOR; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<OrderReqModel> CREATOR = new Creator<OrderReqModel>() {
        @Override
        public OrderReqModel createFromParcel(Parcel in) {
            return new OrderReqModel(in);
        }

        @Override
        public OrderReqModel[] newArray(int size) {
            return new OrderReqModel[size];
        }
    };

    /**
     * 0 means the Parcel holds no file descriptors, only strings and ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin_uid);
        dest.writeString(role);
        dest.writeInt(money);
        dest.writeInt(game_money);
        dest.writeString(out_trade_no);
        dest.writeString(product_name);
        dest.writeString(product_desc);
        dest.writeString(extension_info);
        dest.writeString(notify_url);
        dest.writeString(order_sign);
        dest.writeString(username);
        dest.writeString(product_id);
    }
}
