package com.calvalio.base;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;

/**
 * Runs once the agreement config is known (or failed), as the last step of init: without it the
 * agreement counts as failed; with it, a device where nobody has accepted the agreement yet gets the
 * first agreement shown when the game comes online (TagUtils state "1"). Init's result then goes to
 * "key_init": "1", or "0" when the agreement config could not be had.
 */
public class AgreementChecker {
    private static final AgreementChecker INSTANCE = new AgreementChecker();

    public static AgreementChecker getInstance() {
        return INSTANCE;
    }

    public void check() {
        // The flag is set before the callback, so listeners of key_init already see it.
        CommonUtils.isAgreementFailed = GSCBaseConfig.getInstance().configAgreementResModel == null;
        if (!CommonUtils.isAgreementFailed) {
            if (CommonTools.isAgreementAcceptedEmpty()) {
                TagUtils.setAgreementState("1");
            } else {
                // Someone has already accepted, so any earlier "1" is cleared and the first
                // agreement is not shown again.
                TagUtils.clearAgreementState();
            }
        }
        Bundle result = new Bundle();
        // The result is sent as the strings "1" and "0", not as numbers.
        result.putString("result", CommonUtils.isAgreementFailed ? "0" : "1");
        CallbackManager.getInstance().getCallback().callback("key_init", result);
    }
}
