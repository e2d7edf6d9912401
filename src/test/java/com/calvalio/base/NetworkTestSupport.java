package com.calvalio.base;

import android.app.Activity;

import com.calvalio.base.interceptors.CaptchaInterceptor;
import com.calvalio.base.interceptors.ParamsSignInterceptors;
import com.calvalio.base.interceptors.PreInterceptor;
import com.calvalio.base.interceptors.Retry403Interceptor;
import com.calvalio.base.interceptors.RetryInterceptor;
import com.calvalio.base.interceptors.WaterInterceptors;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.CommonUtils;
import com.example.server.ConfigBackend;
import com.example.server.Flow;
import com.example.server.StandInServer;
import com.jallevan.net.ConfigPresenter;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.HttpClientManager;

/** Starts the SDK's network layer the way GSCPubCommon.init does, against the stand-in server. */
public class NetworkTestSupport {
    public static ConfigBackend backend;

    public static void start() {
        backend = StandInServer.start().backend(ConfigBackend.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.setApplication(game.getApplication());
        UpDataModel.init(game, "merchant-1", "app-1", "server-1", "key-1");
        new HttpClientManager.ClientConfigBuilder(RuntimeEnvironment.getApplication()).setVerifyPath("/api/client/verify_channel")
                .setInterceptors(new Interceptor[]{new WaterInterceptors(), new CaptchaInterceptor(), new Retry403Interceptor(),
                        new RetryInterceptor(), new PreInterceptor(), new ParamsSignInterceptors()}).build();
        GSCBaseConfig config = GSCBaseConfig.getInstance();
        config.updateUrls(config.getCommonUrls(), Collections.singletonList(CommonInterface.HOST_COMMON_BUSINESS));
        config.updateUrls(config.getConfigUrls(), Collections.singletonList(CommonInterface.HOST_COMMON_BUSINESS));
        AppContext.getInstance().setSigning(null, null);
    }

    /** Fetches the config (and with it the sign key) as GSCPubCommon.fetchConfigs does. */
    public static void fetchConfig() {
        boolean[] done = {false};
        ConfigPresenter.getConfig(result -> done[0] = true);
        await(() -> done[0]);
    }

    /** Runs the main thread's tasks until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        Flow.until(condition);
    }
}
