/*
 * Declares a getter and a setter for the user, plus a last-login query.
 */
package com.calvalio.base.service;

import com.calvalio.base.model.UserInfoModel;

public interface UserInfoService {
    UserInfoModel queryLastLoginInfo();

    UserInfoModel getUserInfo();

    void setUserInfo(UserInfoModel userInfoModel);
}
