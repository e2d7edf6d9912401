package com.calvalio.base.model;

/** The agreement config: its version and the pages of the service terms, privacy policy and licence. */
public class ConfigAgreementResModel {
    public String service_url;
    public String privacy_url;
    public String licence_url;
}
