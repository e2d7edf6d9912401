package com.calvalio.base;

import static com.calvalio.base.NetworkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.account_login.LoginRouteService;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.common_interface.CommonInterface;
import com.example.server.AccountBackend;
import com.example.server.StandInServer;

import copy.google.json.JSON;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screens against the stand-in: the network started, the area list loaded as at init, route flows started as SdkCore does. */
public class LoginTestSupport {
    public static AccountBackend accounts;

    public static void start() {
        NetworkTestSupport.start();
        accounts = StandInServer.start().backend(AccountBackend.class);
        accounts.paidDownload = false;
        ToastUtils.init(RuntimeEnvironment.getApplication());
        new CommonInterface().doCountryList();
        await(() -> !CountryManager.getInstance().getCountryList().isEmpty());
    }

    /** How a route flow ended. */
    public static class Outcome implements RouteCallback {
        public Bundle result;
        public boolean failed;

        @Override
        public void onResult(Bundle bundle) {
            result = bundle;
        }

        @Override
        public void onFailed() {
            failed = true;
        }

        @Override
        public void onComplete() {
        }

        public UserInfoModel user() {
            await(() -> result != null);
            return new JSON().fromJson(result.getString(LoginRouteService.KEY_USER_INFO), UserInfoModel.class);
        }
    }

    public static Outcome subscribe(String path, Bundle params) {
        Outcome outcome = new Outcome();
        ((BaseRouteProcessService) Router.getInstance().build(path).navigation()).withParams(params).subscribe(outcome);
        return outcome;
    }

    /** The screen the program opened next, created. */
    public static <T extends Activity> T opened(Class<T> type) {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A code other than the right one. */
    public static String wrong(String code) {
        return "111111".equals(code) ? "222222" : "111111";
    }
}
