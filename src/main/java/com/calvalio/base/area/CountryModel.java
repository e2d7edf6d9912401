/*
 * One country or area entry held in CountryManager's list: id, cname and country_id.
 */
package com.calvalio.base.area;

public class CountryModel {
    public String id;
    public String cname;
    public String country_id;

    public CountryModel(String id, String cname, String countryId) {
        this.id = id;
        this.cname = cname;
        this.country_id = countryId;
    }
}
