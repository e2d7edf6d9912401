/*
 * Each method writes one fixed debug line under the Cobbler tag through PatchLog. The error
 * variants append the throwable's toString, which gives its class name and message.
 */
package com.calvalio.cobbler.data;

import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.utils.PatchLog;

/** The steps of loading a patch, written to the patch log. */
public class EventRecorder {
    public void patchHasApplied() {
        PatchLog.d(Constant.TAG, "patch already applied");
    }

    public void patchApply() {
        PatchLog.d(Constant.TAG, "patch apply");
    }

    public void patchApplySuccess() {
        PatchLog.d(Constant.TAG, "patch applied");
    }

    /**
     * The throwable is appended as text, so the stack trace is not logged.
     */
    public void patchApplyError(Throwable t) {
        PatchLog.d(Constant.TAG, "patch apply error: " + t);
    }

    public void patchDownload() {
        PatchLog.d(Constant.TAG, "patch download");
    }

    public void patchDownloadSuccess() {
        PatchLog.d(Constant.TAG, "patch downloaded");
    }

    /**
     * Same format as the other error lines: a fixed prefix, then the exception as text.
     */
    public void patchDownloadFailed(Exception e) {
        PatchLog.d(Constant.TAG, "patch download error: " + e);
    }

    public void patchVerify() {
        PatchLog.d(Constant.TAG, "patch verify");
    }

    public void patchVerifySuccess() {
        PatchLog.d(Constant.TAG, "patch verified");
    }

    /**
     * Same format as the other error lines: a fixed prefix, then the exception as text.
     */
    public void patchVerifyError(Exception e) {
        PatchLog.d(Constant.TAG, "patch verify error: " + e);
    }
}
