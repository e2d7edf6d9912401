package com.base.oaid;

/** The OAID lookup's result: code 0 with the id, or -1 with why (and the last known id); the time taken in ns. */
public interface OaidCallback {
    void onResult(int code, String msg, String oaid, long durationNanos);
}
