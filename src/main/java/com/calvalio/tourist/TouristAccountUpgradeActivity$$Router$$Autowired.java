/*
 * Fills a TouristAccountUpgradeActivity's fields from its launch Intent and from the router when
 * inject is called with that activity. It reads the user and order parcelables and the entry key
 * from the extras. It also resolves the route-process service registered at
 * "/auth/tourist_upgrade". It fetches a SerializationService into its own field, which inject does
 * not otherwise use.
 */
package com.calvalio.tourist;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class TouristAccountUpgradeActivity$$Router$$Autowired implements ISyringe {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // When PatchProxy reports the call as supported, inject returns at once and no field is
        // set.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 7629, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = (SerializationService)Router.getInstance().navigation(SerializationService.class);
        TouristAccountUpgradeActivity substitute = (TouristAccountUpgradeActivity)target;
        substitute.userInfo = (UserInfoModel) (substitute.getIntent().getParcelableExtra("model"));
        substitute.orderReq = (OrderReqModel) (substitute.getIntent().getParcelableExtra("order"));
        // With no extras bundle, fromKey keeps its current value. When "key_from" is absent,
        // getString returns that same value as its default.
        substitute.fromKey = substitute.getIntent().getExtras() == null ? substitute.fromKey : substitute.getIntent().getExtras().getString("key_from", substitute.fromKey);
        substitute.routeService = (RouteProcessService)Router.getInstance().build("/auth/tourist_upgrade").navigation();
    }
}
