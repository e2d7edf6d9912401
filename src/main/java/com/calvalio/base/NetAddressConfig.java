/*
 * Each getter reads the model that GSCBaseConfig holds at the moment of the call, so a newly
 * fetched agreement config shows up at once with no copy to refresh.
 */
package com.calvalio.base;

import com.calvalio.base.model.ConfigAgreementResModel;

/** The agreement pages, from the fetched agreement config (null before it). */
public class NetAddressConfig {
    private static final NetAddressConfig INSTANCE = new NetAddressConfig();

    public static NetAddressConfig getInstance() {
        return INSTANCE;
    }

    /**
     * With no fetched model, a new empty one is built on every call, so the getters never throw
     * and give that new model's field values.
     */
    private ConfigAgreementResModel model() {
        ConfigAgreementResModel model = GSCBaseConfig.getInstance().configAgreementResModel;
        return model != null ? model : new ConfigAgreementResModel();
    }

    public String getServiceUrl() {
        return model().service_url;
    }

    public String getPrivacyUrl() {
        return model().privacy_url;
    }

    public String getLicenceUrl() {
        return model().licence_url;
    }
}
