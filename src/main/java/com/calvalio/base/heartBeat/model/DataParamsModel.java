package com.calvalio.base.heartBeat.model;

/** Who is playing: the ids each heartbeat carries. */
public class DataParamsModel {
    /**
     * Every id is kept as text; none is parsed to a number.
     */
    public String app_id;
    public String uid;
    public String server_id;
    public String game_id;
    public String merchant_id;
    public String channel_id;
    public String app_ver;
}
