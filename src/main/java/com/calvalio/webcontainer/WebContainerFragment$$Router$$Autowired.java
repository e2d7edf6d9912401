/*
 * Copies a WebContainerFragment's launch arguments from its Bundle into the fragment's public
 * fields and fetches services through the Router singleton. The fragment's arguments must be set
 * before inject runs, because every field read calls getArguments() with no null check.
 */
package com.calvalio.webcontainer;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

public class WebContainerFragment$$Router$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the patch proxy reports the call as supported, nothing is injected and every field
    // keeps its prior value.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 7758, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The target must be a WebContainerFragment, or the cast throws ClassCastException.
    WebContainerFragment substitute = (WebContainerFragment)target;
    // Keys read with no default give null when absent, and the fragment later parses null flags as
    // false.
    substitute.url = substitute.getArguments().getString("url");
    substitute.route = substitute.getArguments().getString("route");
    substitute.showCloseBtn = substitute.getArguments().getString("enable_close");
    substitute.showToolbar = substitute.getArguments().getString("toolbar");
    // Every close path of the fragment calls this service, so it must be set before the dialog can
    // close.
    substitute.webContainerService = (RouteProcessService)Router.getInstance().build("/common/web").navigation();
    // A missing size key keeps the field defaults, such as windowSize "3" and
    // container size "300".
    substitute.windowSize = substitute.getArguments().getString("web_size", substitute.windowSize);
    substitute.auto_params = substitute.getArguments().getString("auto_params");
    substitute.container_width = substitute.getArguments().getString("container_width", substitute.container_width);
    substitute.container_height = substitute.getArguments().getString("container_height", substitute.container_height);
    substitute.matchingWhiteUrl = substitute.getArguments().getString("container_matching_url");
    substitute.urlWithExtraParams = substitute.getArguments().getString("container_url_extra_object");
    substitute.inputMethodBugFix = substitute.getArguments().getString("container_input_method_ifx", substitute.inputMethodBugFix);
  }
}
