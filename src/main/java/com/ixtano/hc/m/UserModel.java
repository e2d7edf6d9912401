/*
 * A plain holder whose fields are all public strings, so parsers and callers can fill them
 * directly. Setters exist only for username, password, account_type and phone. Every other field
 * has a getter, and username and password have both.
 */
package com.ixtano.hc.m;

/**
 * A logged-in account as the server gives it (userentity), with the name and password the player used.
 */
public class UserModel {
    public String username;
    public String password;
    public String openid;
    public String accesstoken;
    public String sign;
    public String times;
    /**
     * Kept as a string like every other field, times included; compare it as text, not as a number
     * or boolean.
     */
    public String is_newuser;
    public String account_type;
    public String phone;
    public String middle_user_id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getSign() {
        return sign;
    }

    public String getTimes() {
        return times;
    }

    public String getIs_newuser() {
        return is_newuser;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMiddle_user_id() {
        return middle_user_id;
    }
}
