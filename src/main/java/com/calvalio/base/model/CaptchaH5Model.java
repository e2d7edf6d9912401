/*
 * Seven captcha fields as public strings, declared together on one line, with no logic.
 */
package com.calvalio.base.model;

public class CaptchaH5Model {
    public String captcha_type, token, captcha, challenge, validate, seccode, userid;
}
