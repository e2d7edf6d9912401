/*
 * A plain holder for four totals kept as text: time, success time, count and system timestamp. The
 * fields are public and set directly. The getters return them unchanged, with no conversion to
 * numbers.
 */
package com.calvalio.base.heartBeat.model;

/** The running totals kept in the latest local heartbeat record. */
public class HeartLocalModule {
    public String totalTime;
    public String totalSuccessTime;
    public String totalCount;
    public String systemTimestamp;

    public String getTotalTime() {
        return totalTime;
    }

    public String getTotalSuccessTime() {
        return totalSuccessTime;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getSystemTimestamp() {
        return systemTimestamp;
    }
}
