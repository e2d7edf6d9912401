package com.base.router.core;

import com.base.router.base.UniqueKeyTreeMap;

import java.util.Map;

/**
 * The router's one route table (there is no annotation processor): each @Route path, and each
 * service path that a page's injector asks for, mapped to its class by name. A class is only
 * looked up when its route is navigated to, so a route whose class is not built yet costs nothing
 * and is reported as lost. A service asked for by type is entered under the type's class name.
 * A part that writes a routed class adds its line here; a path may be entered once.
 */
public class RouteTable {
    /**
     * Keys are sorted, and putting a path twice is rejected with this message, the path standing
     * in for %s. Values are class names held as strings, so the table loads even when a routed
     * class is absent.
     */
    public static final Map<String, String> ROUTES = new UniqueKeyTreeMap<>("route %s is registered twice");

    static {
        // Router.inject navigates to this path. Without this entry, injection silently does
        // nothing.
        ROUTES.put("/Router/service/autowired", "com.base.router.core.AutowiredServiceImpl");
        // A class here that is neither an Activity nor a Fragment is treated as a service. It is
        // made once, on first navigation, and then kept.
        ROUTES.put("/jallevan_library/ConfigInterface", "com.calvalio.config.ConfigInterface");
        ROUTES.put("/gsc_common_interface_library/CommonInterface", "com.calvalio.common_interface.CommonInterface");
        ROUTES.put("/gsc_free_library/FreeInterface", "com.calvalio.free.FreeInterface");
        ROUTES.put("/gsc_web/ContainerFragment", "com.calvalio.webcontainer.WebContainerFragment");
        ROUTES.put("/gsc_web/ContainerActivity", "com.calvalio.webcontainer.WebContainerActivity");
        ROUTES.put("/common/web", "com.calvalio.webcontainer.WebContainerService");
        ROUTES.put("/gsc_account_login_library/AccountLoginActivity", "com.calvalio.account_login.AccountLoginActivity");
        ROUTES.put("/gsc_oauth_login_library/OAuthLoginActivity", "com.calvalio.oauth_login.OAuthLoginActivity");
        ROUTES.put("/gsc_tourist_library/TouristAccountUpgradeActivity", "com.calvalio.tourist.TouristAccountUpgradeActivity");
        ROUTES.put("/auth/login", "com.calvalio.account_login.LoginRouteService");
        ROUTES.put("/auth/user_info_service", "com.calvalio.account_login.UserInfoServiceImpl");
        ROUTES.put("/auth/tourist_upgrade", "com.calvalio.tourist.TouristUpgradeService");
        ROUTES.put("/gsc_phone_login_library/PhoneLoginActivity", "com.calvalio.phone_login.PhoneLoginActivity");
        ROUTES.put("/gsc_phone_reg_library/RegPhoneActivity", "com.calvalio.phone_reg.RegPhoneActivity");
        ROUTES.put("/gsc_pwd_forgot_library/ForgotPwdSelectActivity", "com.calvalio.pwd_forgot.ForgotPwdSelectActivity");
        ROUTES.put("/gsc_tourist_library/TouristAccountBindActivity", "com.calvalio.tourist.TouristAccountBindActivity");
        ROUTES.put("/gsc_account_unregister_library/AccountUnregisterDescFragment", "com.calvalio.account_unregister.AccountUnregisterDescFragment");
        ROUTES.put("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity", "com.calvalio.account_unregister.AccountUnregisterWaitingPeriodActivity");
        ROUTES.put("/gsc_float_ball_library/FriendsAuthorizationActivity", "com.calvalio.floatball.FriendsAuthorizationActivity");
        // Any class name may be entered; it only has to be loadable when its route is navigated
        // to.
        ROUTES.put("/gs_cloud_storage/ArchiveManagerActivity", "com.bilibili.game.sdk.gscloudstorage.archive.ArchiveManagerActivity");
        ROUTES.put("/gsc_log_interface_library/LogInterface", "com.calvalio.log_interface.LogInterface");
        ROUTES.put("/gsc_rn/GscRnServiceImpl", "com.calvalio.rn.GscRnServiceImpl");
        ROUTES.put("/gsc_rn/GscRnRouteService", "com.calvalio.rn.GscRnRouteService");
    }
}
