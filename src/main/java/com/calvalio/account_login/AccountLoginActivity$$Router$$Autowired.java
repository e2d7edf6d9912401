/*
 * Fills the login activity's three service fields by looking each up through the router by path
 * and casting the result to the field's interface type. The serialization service is fetched first
 * into a public field but inject itself does not use it.
 */
package com.calvalio.account_login;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class AccountLoginActivity$$Router$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    AccountLoginActivity substitute = (AccountLoginActivity)target;
    substitute.securityService = (com.calvalio.base.service.ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation();
    substitute.routeProcessService = (com.calvalio.base.service.RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    substitute.userInfoService = (com.calvalio.base.service.UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
  }
}
