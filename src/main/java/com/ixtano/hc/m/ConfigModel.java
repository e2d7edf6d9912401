/*
 * A Serializable bean for channel-specific configuration. It holds many URLs, flags stored as
 * strings, an int heartbeat interval, and nested ThirdConfigModel and QuitModel objects. Values
 * come in through the setters or through the Parcel constructor, and every getter returns the
 * stored field unchanged. Any field never set is therefore null, or 0 for status_interval.
 */
package com.ixtano.hc.m;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 类描述：渠道特殊配置
 *
 */
public class ConfigModel extends BaseModel implements Serializable {

    private String password_url;

    /**
     * The Parcel constructor does not read this field, so it stays null unless setThird_config is
     * called.
     */
    private ThirdConfigModel third_config;

    private String agreement_url;
    private String pay_url;//充值地址

    /**
     * Flag-like values such as this one, show_badge and switchThird are kept as strings; this
     * class never parses them.
     */
    private String use_randname;


    private String randname_prefix;

    private String service_url;//客服地址


    private String broadcast;
    private String suggest_url;//建议反馈地址
    private String help_url;//帮助地址

    private String show_badge;//是否显示二级菜单红点

    private QuitModel quitModel;//退出配置

    private String switchThird;//是否隐藏按钮
    private String heartbeat_url;//心跳地址

    /**
     * An int, so it reads as 0 when never set. The Parcel constructor fills it with readInt.
     */
    private int status_interval;//实名认证心跳时间

    private String protocol_content;//协议内容

    private String community_url;//玩家管理中心地址（社区地址）

    public ThirdConfigModel getThird_config() {
        return third_config;
    }

    public void setThird_config(ThirdConfigModel third_config) {
        this.third_config = third_config;
    }

    public int getStatusInterval() {
        return status_interval;
    }

    public void setStatusInterval(int status_interval) {
        this.status_interval = status_interval;
    }

    /**
     * Reads sixteen values in a fixed order that any writer of the parcel must match. Note that
     * service_url comes right after status_interval, not where it is declared. Mixing up that
     * order makes later strings land in the wrong fields.
     */
    protected ConfigModel(Parcel in) {
        this.password_url = in.readString();
        this.agreement_url = in.readString();
        this.pay_url = in.readString();
        this.use_randname = in.readString();
        this.randname_prefix = in.readString();
        this.broadcast = in.readString();
        this.suggest_url = in.readString();
        this.help_url = in.readString();
        this.show_badge = in.readString();
        // Passing QuitModel's class loader lets Android find its CREATOR. If the writer wrote
        // null, this reads back null.
        this.quitModel = in.readParcelable(QuitModel.class.getClassLoader());
        this.switchThird = in.readString();
        this.heartbeat_url = in.readString();
        this.status_interval = in.readInt();
        this.service_url = in.readString();
        this.protocol_content = in.readString();
        this.community_url = in.readString();
    }

    /**
     * Leaves every field at its default: null for objects and 0 for status_interval.
     */
    public ConfigModel() {
    }

    public String getPassword_url() {
        return password_url;
    }

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getUse_randname() {
        return use_randname;
    }

    public void setUse_randname(String use_randname) {
        this.use_randname = use_randname;
    }

    public String getRandname_prefix() {
        return randname_prefix;
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getSuggest_url() {
        return suggest_url;
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getShow_badge() {
        return show_badge;
    }

    public void setShow_badge(String show_badge) {
        this.show_badge = show_badge;
    }

    public QuitModel getQuitModel() {
        return quitModel;
    }

    public void setQuitModel(QuitModel quitModel) {
        this.quitModel = quitModel;
    }

    public String getSwitchThird() {
        return switchThird;
    }

    public void setSwitchThird(String switchThird) {
        this.switchThird = switchThird;
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }

    public String getProtocol_content() {
        return protocol_content;
    }

    public void setProtocol_content(String protocol_content) {
        this.protocol_content = protocol_content;
    }

    public void setCommunity_url(String community_url) {
        this.community_url = community_url;
    }

    public String getCommunity_url() {
        return community_url;
    }
}
