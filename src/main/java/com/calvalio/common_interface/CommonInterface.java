/*
 * Implements ICommonService by forwarding each call to a static CommonPresenter method, keeping no
 * state beyond the static changeQuickRedirect. Each method except init first hands its arguments,
 * their types and a fixed number to PatchProxy.proxy along with changeQuickRedirect, and returns
 * without reaching the presenter when the result reports isSupported. Only init has no body.
 */
package com.calvalio.common_interface;

import android.content.Context;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.common_interface.interfaces.CommonPresenter;

@Route(path = "/gsc_common_interface_library/CommonInterface")
public class CommonInterface implements ICommonService {
    /**
     * Shared by every proxy call in this class; being static, one value applies to all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void activate() {
        // When the proxy reports isSupported, the early return skips the presenter call, so
        // startActivationPoll does not run.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5637, new Class[0], void.class).isSupported) {
            return;
        }
        CommonPresenter.startActivationPoll();
    }

    @Override
    public void createRole(String appId, String orderId) {
        // The Object array and the Class array list the two strings in the same order as the
        // parameters.
        if (PatchProxy.proxy(new Object[]{appId, orderId}, this, changeQuickRedirect, false, 5638,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        CommonPresenter.reportRoleAsync(appId, orderId);
    }

    @Override
    public void doAutoLogin(UserInfoModel userInfoModel, Context context, InAutoLoginCallback callback) {
        // The three arguments pass unchanged to renewAndLogin; this method itself returns nothing.
        if (PatchProxy.proxy(new Object[]{userInfoModel, context, callback}, this, changeQuickRedirect, false, 5641,
                new Class[]{UserInfoModel.class, Context.class, InAutoLoginCallback.class}, void.class).isSupported) {
            return;
        }
        CommonPresenter.renewAndLogin(userInfoModel, context, callback);
    }

    @Override
    public void doCountryList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5640, new Class[0], void.class).isSupported) {
            return;
        }
        CommonPresenter.loadBaseArea();
    }

    @Override
    public void getNoticeList(InCallback inCallback) {
        if (PatchProxy.proxy(new Object[]{inCallback}, this, changeQuickRedirect, false, 5639,
                new Class[]{InCallback.class}, void.class).isSupported) {
            return;
        }
        // inCallback is forwarded unchanged; the method returns void, so any result has to come
        // through it.
        CommonPresenter.fetchCountryList(inCallback);
    }

    @Override
    public void getOrderResume(UserInfoModel userInfoModel, String appId, String gameId, InCallback inCallback) {
        if (PatchProxy.proxy(new Object[]{userInfoModel, appId, gameId, inCallback}, this, changeQuickRedirect, false, 5642,
                new Class[]{UserInfoModel.class, String.class, String.class, InCallback.class}, void.class).isSupported) {
            return;
        }
        // All four arguments, both ids included, are forwarded to queryRecords with no null or
        // empty checks here.
        CommonPresenter.queryRecords(userInfoModel, appId, gameId, inCallback);
    }

    @Override
    public void notifyZone(String appId, String appName, String appIcon, String appType, String appUrl) {
        if (PatchProxy.proxy(new Object[]{appId, appName, appIcon, appType, appUrl}, this, changeQuickRedirect, false, 5636,
                new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The five strings are forwarded in the same order to reportRole, with no validation here.
        CommonPresenter.reportRole(appId, appName, appIcon, appType, appUrl);
    }

    @Override
    public void init(Context context) {

    }
}
