package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** The country/area list, applied to CountryManager. */
public class BaseAreaTask extends CommonTask {
    @Override
    public String path() {
        // Same path as CountryListTask; only the callers' use of the reply differs.
        return CommonInterface.COUNTRY_LIST;
    }
}
