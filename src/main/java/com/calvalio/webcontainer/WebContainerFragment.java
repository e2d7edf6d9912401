/*
 * Shows a dialog fragment, routed at "/gsc_web/ContainerFragment", that hosts a CommonWebView
 * sized by a numeric window mode and wired to JS bridge handlers. onCreate injects the string
 * arguments and registers bridge callbacks. getRootView sets rootView, which initFragmentView
 * needs before it can size the container, configure the view and load url. Each close path
 * dismisses the dialog, fires "callback_web_container_close" through CallbackManager and notifies
 * webContainerService. onDestroy unregisters the finishWithJson handler and the container
 * callback, then destroys the web view.
 */
package com.calvalio.webcontainer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.FinishWithJsonJSBridge;
import com.calvalio.webcontainer.bridgehandler.OpenUriBridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.util.ResourceUtil;
import com.calvalio.webcontainer.util.WebContainerInputCoverWorkaround;

/**
 * 公告展示的容器
 */
@Route(path = "/gsc_web/ContainerFragment")
public class WebContainerFragment extends BaseDialogFragment implements OnBridgeCallback ,CommonWebView.OnCommonWebViewCloseListener{

    public static final String TAG = "WebContainerFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 需要动态配置的参数
     */
    @Autowired
    public String url;
    @Autowired
    public String route;
    /**
     * Parsed with Boolean.valueOf, so only "true" in any letter case counts as true, and null or
     * "1" count as false.
     */
    @Autowired
    public String showCloseBtn;//是否显示右上角‘关闭按钮’,默认false不显示
    @Autowired
    public String showToolbar;//是否显示底部ToolbarAction
    /**
     * Set only by inject. onClose and finishWithJson call notifyFinish on it, and a cancel calls
     * notifyInterrupt.
     */
    @Autowired
    public RouteProcessService webContainerService;
    @Autowired
    public String auto_params;
    /**
     * Parsed with Integer.valueOf: 1 full screen, 2 small, 3 medium, 4 custom, 5 large; any other
     * number leaves the layout's own size.
     */
    @Autowired
    public String windowSize=Integer.toString(3);//窗口大小
    /**
     * Read only when windowSize is 4, and in portrait it becomes the height, so "300" gives a
     * 300dp tall container.
     */
    @Autowired
    public String container_width="300";//容器的宽 单位是dp
    @Autowired
    public String container_height="300";//容器的高 单位是dp

    @Autowired
    public String matchingWhiteUrl;//是否匹配白名单url
    @Autowired
    public String urlWithExtraParams;//url上添加的自定义键值对
    @Autowired
    public String inputMethodBugFix = "true";//屏蔽软键盘顶起上层布局效果 true：修复，false：不修复

    /**
     * Set in getRootView and read in initFragmentView, so getRootView must run first.
     */
    public View rootView;
    /**
     * Stays null if initFragmentView never runs, which is why onDestroy checks it.
     */
    public CommonWebView webView;
    public LinearLayout webViewParentLayout;//webView的父view

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 7751, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            // The patch proxy's view replaces the inflated layout when it handles the call.
            return (View) result.result;
        }
        // The layout is looked up by resource name, and attachToRoot is false, so the caller adds
        // the view.
        rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_activity_web_container"), container, false);
        super.setNeedAttchBall(true);
        try{
            // Only full-screen mode gets the keyboard layout listener. A non-numeric windowSize
            // throws here and is ignored, so no listener is added.
            if (Integer.valueOf(windowSize) == 1){
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyBoarderHelper(rootView));
            }
        }catch (Exception e){

        }
        return rootView;
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7752, new Class[0], void.class).isSupported) {
            return;
        }
        webView = (CommonWebView) rootView.findViewById(ResourceUtil.getId(getActivity(), "gsc_announcement_web"));
        webViewParentLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "gsc_activity_web_container_parent"));
        try {
            // Any exception from sizing, configuration or loading is caught below, so a bad
            // windowSize such as "abc" closes the dialog instead of showing it.
            adjustContainerSize(Integer.valueOf(windowSize), container_width, container_height);
            // Rounded corners apply to every mode except full screen.
            if (Integer.valueOf(windowSize) != 1) {
                webView.setWebViewCornerRadius();
            }
            webView.showCloseBtn(Boolean.valueOf(showCloseBtn));
            webView.showToolbar(Boolean.valueOf(showToolbar));
            webView.setAutoParams(Boolean.valueOf(auto_params));
            webView.setMatchingWhiteUrl(Boolean.valueOf(matchingWhiteUrl));
            webView.setUrlWithExtraParams(urlWithExtraParams);
            webView.setRoute(route);
            webView.setCommonWebViewCloseListener(this);
            webView.loadUrl(url);
            if (Boolean.valueOf(inputMethodBugFix)){
                WebContainerInputCoverWorkaround.assistActivity(getActivity());
            }
        }catch (Exception e){
            // Closing on failure goes through onClose, which reports notifyFinish and not
            // notifyInterrupt.
            e.printStackTrace();
            onClose();
        }

    }

    @Override
    public void onKeyBackEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7753, new Class[0], void.class).isSupported) {
            return;
        }
        // Back steps through web history first. At the first page it closes only when the close
        // button is enabled; otherwise it does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        }else if (Boolean.valueOf(showCloseBtn)) {
            onClose();
        }
    }


    //调整webview的容器大小,windowSize传递的是String类型的，转换成int类型使用
    private void adjustContainerSize(int windowSize, String width, String height) {
        if (PatchProxy.proxy(new Object[]{new Integer(windowSize), width, height}, this, changeQuickRedirect, false, 7757,
                new Class[]{int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The cast needs the parent layout to sit inside a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams webViewParentLayoutParams = (RelativeLayout.LayoutParams) webViewParentLayout.getLayoutParams();
        // Mode 1 changes only the window background; the unchanged params are still set again at
        // the end.
        if (1 == windowSize) {
            //全屏模式，背景透明
            getActivity().getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        } else if (2 == windowSize) {
            //小窗模式
            webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F, getResources().getDisplayMetrics());
            webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, getResources().getDisplayMetrics());
        } else if (3 == windowSize) {
            //中窗模式
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490.0F, getResources().getDisplayMetrics());
                webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310.0F, getResources().getDisplayMetrics());
            } else {
                webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490.0F, getResources().getDisplayMetrics());
                webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310.0F, getResources().getDisplayMetrics());
            }
        } else if (4 == windowSize) {
            //自定义尺寸
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Custom sizes swap in portrait too: width "300" and height "200" give 300x200 in
                // landscape and 200 wide by 300 tall in portrait. A non-numeric size throws into
                // initFragmentView's catch.
                webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(width), getResources().getDisplayMetrics());
                webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(height), getResources().getDisplayMetrics());
            } else {
                webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(width), getResources().getDisplayMetrics());
                webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(height), getResources().getDisplayMetrics());
            }
        } else if (5 == windowSize) {
            //大窗模式
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540.0F, getResources().getDisplayMetrics());
                webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F, getResources().getDisplayMetrics());
            } else {
                webViewParentLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540.0F, getResources().getDisplayMetrics());
                webViewParentLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F, getResources().getDisplayMetrics());
            }
        } else {
            // Unknown modes skip setLayoutParams, so the container keeps the layout's own size.
            return;
        }

        // Setting the params again makes the parent lay out with the new size.
        webViewParentLayout.setLayoutParams(webViewParentLayoutParams);
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7756, new Class[0], void.class).isSupported) {
            return;
        }
        // Dismisses first, then broadcasts with an empty Bundle, then reports a normal finish.
        this.dismissAllowingStateLoss();
        CallbackManager.getInstance().getCallback().callback("callback_web_container_close", new Bundle());
        webContainerService.notifyFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7754, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        // These hooks do nothing here and run around super.onCreate for subclasses.
        beforeActivityOnCreate();
        super.onCreate(savedInstanceState);
        afterActivityOnCreate();
        // Injection runs here, so the argument fields keep their declared defaults until onCreate.
        Router.getInstance().inject(this);
        //注册默认桥接回调
        BridgeHandlerController.registerContainerCallback(new BridgeResultCallback() {
            @Override
            public void onCancel() {
                // A cancel dismisses and broadcasts like onClose but reports notifyInterrupt
                // instead of notifyFinish.
                super.onCancel();
                WebContainerFragment.this.dismissAllowingStateLoss();
                CallbackManager.getInstance().getCallback().callback("callback_web_container_close", new Bundle());
                webContainerService.notifyInterrupt();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                // A confirm takes the normal close path and reports notifyFinish.
                WebContainerFragment.this.onClose();
            }

        });
        //注册特殊的桥接回调, 三件套
        BridgeHandlerController.registerBridgeHandler("finishWithJson", new FinishWithJsonJSBridge(new OnBridgeCallback() {

            @Override
            public void onCallBack(String data) {
                WebContainerFragment.this.dismissAllowingStateLoss();
                Bundle bundle = new Bundle();
                // The JS payload goes under "data" in one Bundle that both the broadcast and
                // notifyFinish receive.
                bundle.putString("data", data);
                CallbackManager.getInstance().getCallback().callback("callback_web_container_close", bundle);
                webContainerService.notifyFinish(bundle);
            }
        }));
        //注册常用桥接回调
        BridgeHandlerController.registerGeneralHandler();
        //注册外跳桥接回调
        BridgeHandlerController.registerBridgeHandler("openUri", new OpenUriBridgeHandler());
        //注册业务桥接回调
        BusinessInfoImpl providerInfo = new BusinessInfoImpl();
        // Device, game and user info are read once, when the fragment is created.
        BridgeHandlerController.registerBusinessHandler(providerInfo.getDeviceInfo(), providerInfo.getGameInfo(), providerInfo.getUserInfo());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7755, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        //注销特殊的三件套
        BridgeHandlerController.unregisterHandler("finishWithJson");
        //注销全局特殊回调
        BridgeHandlerController.unregisterContainerCallback();
        if (webView != null) {
            // Destroys the web view after the handlers are removed, and only when initFragmentView
            // created it.
            webView.destroy();
        }
    }
    public void beforeActivityOnCreate(){}

    public void afterActivityOnCreate(){}

    @Override
    public void onCallBack(String data) {

    }
}
