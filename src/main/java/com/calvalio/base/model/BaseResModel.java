package com.calvalio.base.model;

/** The fields every reply of the SDK's backend carries. */
public class BaseResModel {
    /**
     * code is text; success is compared as the string "0".
     */
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
    public String timestamp;
    public String requestId;
}
