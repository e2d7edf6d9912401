package com.calvalio.force_update.mvp;

/** The force-update reply. */
public class ForceUpResp {
    /**
     * Null when the reply has no "data".
     */
    public ForceUpBean data;
}
