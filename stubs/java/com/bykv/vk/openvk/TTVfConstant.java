package com.bykv.vk.openvk;

/** Stand-in for the ad SDK's constants. */
public class TTVfConstant {
    public enum RitScenes { CUSTOMIZE_SCENES }
}
