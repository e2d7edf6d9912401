package com.calvalio.phone_login.mvp;

import com.calvalio.phone_reg.mvp.LoginOtpRequest;

/** The SMS code login request: the same request as phone registration's. */
public class OtpLoginModel extends LoginOtpRequest {
}
