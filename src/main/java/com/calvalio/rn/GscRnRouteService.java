package com.calvalio.rn;

import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.IRnService;

/**
 * An RN page opened for a result (as openUri "biligame://portal/gsc_rn/GscRnRouteService?biz=..." does):
 * the page named by "biz" opens, and ends the flow through GscRouterModule's notifyFinish or
 * notifyInterrupt. A page that cannot open cancels the flow.
 */
@Route(path = "/gsc_rn/GscRnRouteService")
public class GscRnRouteService extends BaseRouteProcessService {
    @Override
    public void process(Bundle params) {
        IRnService rnService = (IRnService) Router.getInstance().build("/gsc_rn/GscRnServiceImpl").navigation();
        // A null Bundle, or a biz with no kept or packaged bundle, cancels the flow at once.
        // Otherwise the RN page ends the flow.
        if (params == null || !rnService.launchBiz(Router.context, params.getString("biz"))) {
            notifyCancel();
        }
    }
}
