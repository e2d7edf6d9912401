/*
 * Fills OAuthLoginActivity's service fields through router lookups in place of its @Autowired
 * annotations. inject casts the target to OAuthLoginActivity, so a target of any other type throws
 * ClassCastException. It resolves the common interface, login route process and user info services
 * by their route paths. It also looks up the serialization service and keeps it in a field.
 */
package com.calvalio.oauth_login;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

/**
 * Deals with the autowired annotation through the routing; when a value is not injected, no instance could be obtained.
 */
public class OAuthLoginActivity$$Router$$Autowired implements ISyringe {
    public SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService=Router.getInstance().navigation(SerializationService.class);
        OAuthLoginActivity oAuthLoginActivity= (OAuthLoginActivity) target;
        // Each cast throws if its path resolves to an object of another type.
        oAuthLoginActivity.commonService= (ICommonService)Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation();
        oAuthLoginActivity.routeProcessService= (RouteProcessService)Router.getInstance().build("/auth/login").navigation();
        oAuthLoginActivity.userInfoService= (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    }
}
