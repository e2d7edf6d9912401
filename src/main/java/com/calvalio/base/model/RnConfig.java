/*
 * Holds an int flag for Android RN, with a nested group of int switches.
 */
package com.calvalio.base.model;

public class RnConfig {
    public int androidRnOpen;
    public AndroidSwitch androidSwitch;

    public static class AndroidSwitch {
        public int preload;
        public int ResetPwd;
    }
}
