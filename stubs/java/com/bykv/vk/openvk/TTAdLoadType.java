package com.bykv.vk.openvk;

/** Stand-in for the ad SDK's load types: load to show now, or preload. */
public enum TTAdLoadType { LOAD, PRELOAD }
