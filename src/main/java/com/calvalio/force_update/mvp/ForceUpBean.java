package com.calvalio.force_update.mvp;

/** Whether this game version must be updated (1), why, and where the new one is. */
public class ForceUpBean {
    /**
     * An int, so if the field is absent it stays 0.
     */
    public int need_force_update;
    public String update_desc;
    public String download_url;
}
