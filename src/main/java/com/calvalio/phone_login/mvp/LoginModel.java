package com.calvalio.phone_login.mvp;

import com.calvalio.common_interface.interfaces.AutoLoginTask;

/** Login with a token the user already holds: the same request as AutoLoginTask's. */
public class LoginModel extends AutoLoginTask {
}
