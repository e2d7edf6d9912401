package com.calvalio.webcontainer;

import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.utils.CommonUtils;

/** The web container's flow ("/common/web"): opens the container page with the given arguments; the container tells it how it ended. */
@Route(path = "/common/web")
public class WebContainerService extends BaseRouteProcessService {
    @Override
    public void process(Bundle params) {
        // Opens the container activity from the activity in front, passing the flow's arguments on
        // as its extras.
        Router.getInstance().build("/gsc_web/ContainerActivity").with(params).navigation(CommonUtils.getCurrentActivity());
    }
}
