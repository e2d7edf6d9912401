package com.calvalio.base.area;

/** Another name of CountryManager. */
public class AreaDataManager extends CountryManager {
}
