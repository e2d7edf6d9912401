/*
 * Names a React Native bundle's path and whether it lies in assets or in a file.
 */
package com.base.rn;

public class RnBundleInfo {

    public enum BundleType {
        ASSERT,
        FILE
    }

    public String bundlePath;
    public BundleType type;
}
