/*
 * Sets up each share and login test: the library is configured with a WeChat and a QQ app id, and
 * a plain Activity is started to act as the game. The two listeners turn every callback into one
 * string in results, so a test can assert on the exact sequence of outcomes. The install helpers
 * make WeChat or QQ visible to the package manager. wxAnswer sends a response through the WeChat
 * SDK's message channel, catches the intent this starts, builds WXEntryActivity from that intent,
 * and idles the main looper so its callbacks have reached results before the test checks.
 */
package com.base.socializelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.interfcace.ShareLisener;
import com.example.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game's side: one activity, the library set up as SdkCore does, and listeners that record what comes back. */
@RunWith(RobolectricTestRunner.class)
public abstract class SocializeTestBase {
    /**
     * App ids registered for "WEIXIN" and "QQ" in setUpGame, which tests can match against what
     * the library reports.
     */
    static final String WX_APP = "wx5f3e1a2b3c4d5e6f";
    static final String QQ_APP = "1101234567";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in callback order by both listeners, one entry per call: the outcome word, then each
     * argument, separated by single spaces. For example, onFailure("QQ", 2, "x") adds "failure QQ
     * 2 x".
     */
    final List<String> results = new ArrayList<>();
    Activity game;

    final ShareLisener shareListener = new ShareLisener() {
        public void onSuccess(String platform, int code) {
            results.add("success " + platform + " " + code);
        }

        public void onFailure(String platform, int code, String msg) {
            results.add("failure " + platform + " " + code + " " + msg);
        }

        public void onCancel(String platform, int code) {
            results.add("cancel " + platform + " " + code);
        }
    };

    /**
     * The success entries are tagged qq, wechat or apple by which method fired, so the tag tells
     * which login path completed.
     */
    final ILoginListener loginListener = new ILoginListener() {
        public void onFailure(String media, String msg) {
            results.add("failure " + media + " " + msg);
        }

        public void onQQLoginSuccess(String openid, String accessToken) {
            results.add("qq " + openid + " " + accessToken);
        }

        public void onWeChatLoginSuccess(String code) {
            results.add("wechat " + code);
        }

        public void onAppLoginSuccess(String code) {
            results.add("apple " + code);
        }
    };

    @Before
    public void setUpGame() {
        SocializeConfig config = new SocializeConfig();
        config.getPlatformConfig().setPlatformDevInfo("WEIXIN", WX_APP).setPlatformDevInfo("QQ", QQ_APP);
        SocializeAPI.init(app, config);
        // init keeps the first config of the JVM (statics outlive a test): this one stands here.
        SocializeAPI.msocializeconfig = config;
        // setup() takes the activity through create, start and resume, so the game is in the
        // resumed state before each test body runs.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every task queued on Robolectric's paused main looper; callbacks the library posts
     * there only reach the listeners after this call.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves a string by resource name at run time. getIdentifier returns 0 for an unknown name,
     * and getString(0) then throws Resources.NotFoundException.
     */
    String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** WeChat, signed as the WeChat SDK checks. */
    void installWeChat() throws Exception {
        // Reads the signature constant from the WeChat SDK by reflection, so the installed package
        // carries the same value the SDK compares against.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        // Registers the package with Robolectric's package manager, so later package lookups in
        // this test find it installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Only the package name and versionName are set, which lets a test choose the QQ version the
     * library sees.
     */
    void installQQ(String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mobileqq";
        info.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat answering through the SDK's own channel: it opens the game's WXEntryActivity. */
    WXEntryActivity wxAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // Serializes the response's fields into the bundle in the SDK's own format.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send() packs the arguments into an intent aimed at the game's package; under Robolectric
        // nothing launches, and getNextStartedActivity() hands back that intent.
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        // Building the activity from the captured intent gives WXEntryActivity the response
        // extras. idle() then runs whatever it posted while handling them.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        idle();
        return entry.get();
    }
}
