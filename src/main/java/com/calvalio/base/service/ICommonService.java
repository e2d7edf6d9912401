/*
 * Declares the common-service calls: init with a Context, activation, role and zone reports, auto
 * login, the country list, notices and paged order history.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.UserInfoModel;

public interface ICommonService {
    void init(Context context);

    void activate();

    void createRole(String role, String roleId);

    void doAutoLogin(UserInfoModel userInfoModel, Context context, InAutoLoginCallback callback);

    void doCountryList();

    void getNoticeList(InCallback inCallback);

    /**
     * queryType and pageToken pass through as strings; the page of results comes back through
     * inCallback, not as a return value.
     */
    void getOrderResume(UserInfoModel userInfoModel, String queryType, String pageToken, InCallback inCallback);

    void notifyZone(String userId, String serverId, String serverName, String roleId, String role);
}
