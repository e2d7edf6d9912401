/*
 * Holds the flags and threshold that NetworkPlugin reads. The fields are package-private and
 * final, and they are fixed when build() runs; both flags default to false.
 */
package com.base.apm.network;

/** Which call outcomes NetworkPlugin records, and after how many successes it logs their summary. */
public class NetworkTraceConfig {
    final boolean traceSuccess;
    final boolean traceFail;
    final int aggregationNum;

    private NetworkTraceConfig(Builder builder) {
        this.traceSuccess = builder.traceSuccess;
        this.traceFail = builder.traceFail;
        // Clamped to at least 1. An unset (0) or negative value becomes 1, which means a summary
        // is logged after every success; for example, setAggregationNum(-3) gives 1.
        this.aggregationNum = Math.max(1, builder.aggregationNum);
    }

    public static class Builder {
        private boolean traceSuccess;
        private boolean traceFail;
        private int aggregationNum;

        public Builder traceNetSuccessEnable(boolean enable) {
            this.traceSuccess = enable;
            return this;
        }

        public Builder traceNetFailEnable(boolean enable) {
            this.traceFail = enable;
            return this;
        }

        public Builder setAggregationNum(int num) {
            this.aggregationNum = num;
            return this;
        }

        public NetworkTraceConfig build() {
            return new NetworkTraceConfig(this);
        }
    }
}
