/*
 * Callbacks a guest-binding view receives: the outcome of the phone bind request, carrying the
 * user model, and of the SMS code request, carrying its reply.
 */
package com.calvalio.tourist.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.tourist.model.SmsResModel;

public interface TouristView extends BaseView {
    void onBindSuccess(UserInfoModel userInfoModel);

    void onBindFailed(UserInfoModel userInfoModel);

    void onSmsFailed(SmsResModel smsResModel);

    void onSmsSuccess(SmsResModel smsResModel);
}
