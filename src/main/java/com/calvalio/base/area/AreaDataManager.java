package com.calvalio.base.area;

/** Another name of CountryManager. */
public class AreaDataManager {
    public static CountryManager getInstance() {
        return CountryManager.getInstance();
    }
}
