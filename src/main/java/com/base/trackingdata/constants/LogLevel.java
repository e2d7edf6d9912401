package com.base.trackingdata.constants;

/** The level a tracking event is reported at. */
public enum LogLevel {
    /**
     * getLevel hands out this string, not the ordinal.
     */
    normal("1");

    private final String level;

    LogLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
