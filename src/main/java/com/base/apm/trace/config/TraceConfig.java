/*
 * Holds two flags, fixed when build() runs and false unless set. When both are false, TracePlugin
 * installs no looper printer at all.
 */
package com.base.apm.trace.config;

/** What TracePlugin watches on the main thread. */
public class TraceConfig {
    public final boolean anrTrace;
    public final boolean evilMsg;

    private TraceConfig(Builder builder) {
        this.anrTrace = builder.anrTrace;
        this.evilMsg = builder.evilMsg;
    }

    public static class Builder {
        private boolean anrTrace;
        private boolean evilMsg;

        public Builder enableAnrTrace(boolean enable) {
            this.anrTrace = enable;
            return this;
        }

        public Builder enableEvilMsg(boolean enable) {
            this.evilMsg = enable;
            return this;
        }

        public TraceConfig build() {
            return new TraceConfig(this);
        }
    }
}
