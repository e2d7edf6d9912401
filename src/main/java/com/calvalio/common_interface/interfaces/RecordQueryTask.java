package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** A user's purchase records (uid, access_key, query_period, page_token). */
public class RecordQueryTask extends CommonTask {
    @Override
    public String path() {
        // Only the path differs; parameters and reply handling come from CommonTask.
        return CommonInterface.PURCHASE_RESUME;
    }
}
