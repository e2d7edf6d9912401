package com.calvalio.cobbler.patch;

/** A class to patch and the class holding its replacement (set as its changeQuickRedirect). */
public class PatchedClassInfo {
    /**
     * One entry of PatchesInfo's list.
     */
    public String patchedClassName;
    public String patchClassName;
}
