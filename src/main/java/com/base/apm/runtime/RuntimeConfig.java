/*
 * Holds the settings that AppRuntimePlugin reads directly through package-private final fields.
 * Every collect flag defaults to false; with all of them off, each sample logs only "runtime:".
 */
package com.base.apm.runtime;

/** What AppRuntimePlugin samples, and every how many seconds. */
public class RuntimeConfig {
    final boolean cpu;
    final boolean disk;
    final boolean mem;
    final boolean net;
    final int intervalSeconds;

    private RuntimeConfig(Build build) {
        this.cpu = build.cpu;
        this.disk = build.disk;
        this.mem = build.mem;
        this.net = build.net;
        // An interval of 0 or less, including the unset default, becomes 60 seconds. For example,
        // interval(30) stays 30, while interval(-5) becomes 60.
        this.intervalSeconds = build.interval > 0 ? build.interval : 60;
    }

    public static class Build {
        private boolean cpu;
        private boolean disk;
        private boolean mem;
        private boolean net;
        private int interval;

        public Build isCollectCpuInfo(boolean collect) {
            this.cpu = collect;
            return this;
        }

        public Build isCollectDiskInfo(boolean collect) {
            this.disk = collect;
            return this;
        }

        public Build isCollectMemInfo(boolean collect) {
            this.mem = collect;
            return this;
        }

        public Build isCollectNetInfo(boolean collect) {
            this.net = collect;
            return this;
        }

        public Build interval(int seconds) {
            this.interval = seconds;
            return this;
        }

        public RuntimeConfig build() {
            return new RuntimeConfig(this);
        }
    }
}
