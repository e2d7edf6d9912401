package com.calvalio.cobbler.bean;

import java.io.File;

/** A patch: where to download it, its MD5 (the sign), where it is kept, and the class listing what it patches. */
public class Patch {
    public String name;
    public String downloadUrl;
    public String patchSign;
    public String localPath;
    public String patchesInfoImplClassFullName;
    public boolean successPatch;

    public boolean isSuccessPatch() {
        return successPatch;
    }

    public void setIsSuccessPatch(boolean success) {
        successPatch = success;
    }

    /**
     * A null localPath makes the File constructor throw.
     */
    public File getPatchFile() {
        return new File(localPath);
    }

    /**
     * Compared against the downloaded file's MD5 to accept the patch.
     */
    public String getPatchSign() {
        return patchSign;
    }

    public String getPatchName() {
        return name;
    }

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }
}
