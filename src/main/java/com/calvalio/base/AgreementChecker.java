package com.calvalio.base;

import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;

/**
 * Runs once the agreement config is known (or failed): without it the agreement counts as failed;
 * with it, a device where nobody has accepted the agreement yet gets the first agreement shown when
 * the game comes online (TagUtils state "1").
 */
public class AgreementChecker {
    private static final AgreementChecker INSTANCE = new AgreementChecker();

    public static AgreementChecker getInstance() {
        return INSTANCE;
    }

    public void check() {
        CommonUtils.isAgreementFailed = GSCBaseConfig.getInstance().configAgreementResModel == null;
        if (CommonUtils.isAgreementFailed) {
            return;
        }
        if (CommonTools.isAgreementAcceptedEmpty()) {
            TagUtils.setAgreementState("1");
        } else {
            TagUtils.clearAgreementState();
        }
    }
}
