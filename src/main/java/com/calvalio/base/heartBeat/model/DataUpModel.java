/*
 * A plain holder for app_id, uid, interval_time and client_request_uuid. Its fields are public and
 * read through getters named after them.
 */
package com.calvalio.base.heartBeat.model;

public class DataUpModel {
    public String app_id;
    public String uid;
    public long interval_time;
    public String client_request_uuid;

    public String getApp_id() {
        return app_id;
    }

    public String getUid() {
        return uid;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public String getClient_request_uuid() {
        return client_request_uuid;
    }
}
