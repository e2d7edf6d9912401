package com.calvalio.base.utils;

import com.calvalio.base.db.KeyValueStore;

/**
 * The agreement page to show when the game comes online: "1" the first agreement, "2" an updated
 * one, "3" the privacy policy alone (AgreementChecker sets it).
 */
public class TagUtils {
    /**
     * Returns the stored state string; clearAgreementState removes it.
     */
    public static String getAgreementState() {
        return KeyValueStore.getInstance().getString("agreement_state");
    }

    public static void setAgreementState(String state) {
        KeyValueStore.getInstance().putString("agreement_state", state);
    }

    public static void clearAgreementState() {
        KeyValueStore.getInstance().remove("agreement_state");
    }

    /** On logout: the next user who logs in accepts the agreement afresh. */
    public static void removeInitialAgreementTag() {
        // Removes only "agreement_accepted"; "agreement_state" stays as it was.
        KeyValueStore.getInstance().remove("agreement_accepted");
    }
}
