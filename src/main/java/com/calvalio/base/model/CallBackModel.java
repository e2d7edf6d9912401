/*
 * A plain result record: a code, a message and two trade numbers, all public strings.
 */
package com.calvalio.base.model;

public class CallBackModel {
    public String code;
    public String msg;
    public String out_trade_no;
    public String bs_trade_no;
}
