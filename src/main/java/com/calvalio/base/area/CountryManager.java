package com.calvalio.base.area;

import java.util.ArrayList;
import java.util.List;

/** The country/area list of phone numbers, as last loaded. AreaDataManager is another name of it. */
public class CountryManager {
    private static final CountryManager INSTANCE = new CountryManager();
    /**
     * Volatile, so a list set on one thread is seen by readers on others.
     */
    private volatile List<CountryModel> countryList = new ArrayList<>();

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show; a null list throws.
     */
    public void setCountryList(List<CountryModel> list) {
        countryList = new ArrayList<>(list);
    }

    /**
     * The stored list itself, shared by all callers.
     */
    public List<CountryModel> getCountryList() {
        return countryList;
    }
}
