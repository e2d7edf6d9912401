package com.calvalio.common_interface.interfaces;

import com.calvalio.base.interfaces.CommonInterface;

/** The country/area list, handed to the caller as it came. */
public class CountryListTask extends CommonTask {
    @Override
    public String path() {
        // Same path as BaseAreaTask; only the callers' use of the reply differs.
        return CommonInterface.COUNTRY_LIST;
    }
}
