/*
 * Holds the library's settings in one object: developer info per platform, the executor for
 * background work and the image downloader. The downloader is built on that same executor, so
 * downloads share the pool with any task run through getTaskExecutor.
 */
package com.base.socializelib.config;

import com.base.socializelib.download.HttpImageDownloader;
import com.base.socializelib.download.IImageDownloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import unnamed.ThreadPool;

/** Settings of the share and login library: the platforms' app ids, the worker pool, the image downloader. */
public class SocializeConfig {
    private final PlatformConfig platformConfig = new PlatformConfig();
    /**
     * Field initializers run in textual order, so taskExecutor must stay above imageDownloader,
     * which is handed this same instance.
     */
    private final Executor taskExecutor = ThreadPool.background();
    private final IImageDownloader imageDownloader = new HttpImageDownloader(taskExecutor);

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public Executor getTaskExecutor() {
        return taskExecutor;
    }

    public IImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    /** Developer settings per platform ("QQ", "WEIXIN"), e.g. key "app_id". */
    public static class PlatformConfig {
        private final Map<String, Map<String, String>> devInfo = new HashMap<>();

        /**
         * Returns null for a platform that was never set.
         */
        public Map<String, String> getPlatformDevInfo(String platform) {
            return devInfo.get(platform);
        }

        /**
         * Replaces any earlier entry for the platform with a new map holding only "app_id", and
         * returns this so calls chain, e.g. setPlatformDevInfo("QQ",
         * a).setPlatformDevInfo("WEIXIN", b).
         */
        public PlatformConfig setPlatformDevInfo(String platform, String appId) {
            Map<String, String> info = new HashMap<>();
            info.put("app_id", appId);
            devInfo.put(platform, info);
            return this;
        }
    }
}
