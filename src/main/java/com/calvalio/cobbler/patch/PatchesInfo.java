package com.calvalio.cobbler.patch;

import java.util.List;

/** Implemented by a patch: the classes it patches. */
public interface PatchesInfo {
    /**
     * One entry per class the patch replaces.
     */
    List<PatchedClassInfo> getPatchedClassesInfo();
}
