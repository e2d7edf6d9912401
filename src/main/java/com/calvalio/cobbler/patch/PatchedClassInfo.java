package com.calvalio.cobbler.patch;

/** A class to patch and the class holding its replacement (set as its changeQuickRedirect). */
public class PatchedClassInfo {
    public String patchedClassName;
    public String patchClassName;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
