package com.base.featureflag;

/**
 * Stand-in for the remote feature-flag service. It serves no flags, so every lookup gives the
 * caller's default.
 */
public class FeatureFlagsAPI {
    private static final FeatureFlagsAPI INSTANCE = new FeatureFlagsAPI();

    public static FeatureFlagsAPI getInstance() {
        return INSTANCE;
    }

    public String getFeatureFlagByKey(String key, String defaultValue) {
        return defaultValue;
    }
}
