package com.calvalio.webcontainer;

import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.CommonRedirectHandler;
import com.calvalio.webcontainer.bridgehandler.DeviceInfoHandler;
import com.calvalio.webcontainer.bridgehandler.GameInfoHandler;
import com.calvalio.webcontainer.bridgehandler.NativeSchemeBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ReportEventBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ToastBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.UserInfoHandler;
import com.calvalio.webcontainer.jsbridge.BridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BridgeResult;

/**
 * The web container's JS bridge: the handlers that pages call by name (CommonWebView dispatches
 * each call here), and the open container's callback that the "cancel" and "confirm" calls reach.
 */
public class BridgeHandlerController {
    /**
     * This map is shared by every web view in the process. Registering a name again replaces the
     * earlier handler.
     */
    public static final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Only one container's callback is held at a time. volatile lets the main thread see it set or
     * cleared.
     */
    public static volatile BridgeResultCallback containerCallback;

    public static void registerContainerCallback(BridgeResultCallback callback) {
        containerCallback = callback;
    }

    public static void unregisterContainerCallback() {
        containerCallback = null;
    }

    public static void registerBridgeHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public static void unregisterHandler(String name) {
        handlers.remove(name);
    }

    /** The calls every page may make: toast, events, redirects, and closing the container. */
    public static void registerGeneralHandler() {
        registerBridgeHandler("toast", new ToastBridgeHandler());
        registerBridgeHandler("report_event", new ReportEventBridgeHandler());
        registerBridgeHandler("native_scheme", new NativeSchemeBridgeHandler());
        registerBridgeHandler("common_redirect", new CommonRedirectHandler());
        // The page gets its answer before onCancel or onConfirm runs.
        registerBridgeHandler("cancel", (data, answer) -> close(false, answer));
        registerBridgeHandler("confirm", (data, answer) -> close(true, answer));
    }

    /** The device, game and user info (JSON texts) that pages read. */
    public static void registerBusinessHandler(String deviceInfo, String gameInfo, String userInfo) {
        registerBridgeHandler("getDeviceInfo", new DeviceInfoHandler(deviceInfo));
        registerBridgeHandler("getGameInfo", new GameInfoHandler(gameInfo));
        registerBridgeHandler("getUserInfo", new UserInfoHandler(userInfo));
    }

    private static void close(boolean confirm, OnBridgeCallback answer) {
        // It is read once, so an unregister between the check and the call cannot leave it null.
        BridgeResultCallback callback = containerCallback;
        if (callback == null) {
            // With no container open, the page gets -1 and nothing closes.
            answer.onCallBack(new BridgeResult(-1, "no container open").toString());
            return;
        }
        answer.onCallBack(new BridgeResult(null).toString());
        if (confirm) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }

    /** Runs one call from a page (on the main thread) and hands its answer on; an unknown name or a failure is answered as an error. */
    public static void dispatch(String name, String data, OnBridgeCallback answer) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            // An unknown name is answered with -404, and an exception from a handler with -500. A
            // null message becomes the text "null".
            answer.onCallBack(new BridgeResult(-404, "no bridge handler " + name).toString());
            return;
        }
        try {
            // A handler may answer later through answer. Only exceptions thrown inside handle are
            // caught here.
            handler.handle(data, answer);
        } catch (Exception e) {
            answer.onCallBack(new BridgeResult(-500, String.valueOf(e.getMessage())).toString());
        }
    }
}
