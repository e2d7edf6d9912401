package com.calvalio.account_login;

import com.base.annotation.annotation.Route;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;

/** The signed-in user, kept in the user store: the last one stored is the current one. */
@Route(path = "/auth/user_info_service")
public class UserInfoServiceImpl implements UserInfoService {
    @Override
    public UserInfoModel queryLastLoginInfo() {
        // Same read as getUserInfo: the last user stored.
        return UserDao.getInstance().getCurrentUser();
    }

    @Override
    public UserInfoModel getUserInfo() {
        return UserDao.getInstance().getCurrentUser();
    }

    @Override
    public void setUserInfo(UserInfoModel userInfoModel) {
        // Keyed by uid. The model must not be null, because its uid is read.
        UserDao.getInstance().saveUser(userInfoModel.uid, userInfoModel);
    }
}
