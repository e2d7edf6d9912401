package com.calvalio.tourist.model;

import com.calvalio.base.model.BaseResModel;

/** Reply to an SMS code request; captcha_key goes back with the code. */
public class SmsResModel extends BaseResModel {
    /**
     * Filled from the reply's "captcha_key" field by the JSON mapping.
     */
    public String captcha_key;
}
