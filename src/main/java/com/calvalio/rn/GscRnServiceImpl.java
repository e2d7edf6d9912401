package com.calvalio.rn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.base.annotation.annotation.Route;
import com.base.rn.RnBundleInfo;
import com.base.rn.module.GscReportModule;
import com.base.rn.page.CommonReactActivity;
import com.calvalio.base.service.IRnService;

import java.util.Collections;

import unnamed.BridgeInitializer;
import unnamed.NativeModuleInitializer;

/**
 * The SDK's RN pages: the React instance with the SDK's native modules, and a business page opened
 * from its bundle ("<biz>.bundle" in the app's assets). This bundle ships no RN bundle and has no
 * bundle server, so an update check finds nothing and launchBiz answers false (the native page opens).
 */
@Route(path = "/gsc_rn/GscRnServiceImpl")
public class GscRnServiceImpl implements IRnService {
    @Override
    public void initRn(Application application) {
        NativeModuleInitializer.initModules(application, Collections.singletonList(GscReportModule.class));
        NativeModuleInitializer.initCore(application);
    }

    @Override
    public void checkUpdate(String host, String platform, String sdkType, String sdkVer, String uid, String deviceId, String channelId) {
    }

    @Override
    public void preloadContainer(Application application) {
        BridgeInitializer.initialize(application);
    }

    @Override
    public boolean launchBiz(Context context, String biz) {
        String bundle = biz + ".bundle";
        try {
            context.getAssets().open(bundle).close();
        } catch (Exception e) {
            return false;
        }
        Intent intent = CommonReactActivity.createIntent(context, biz, bundle, RnBundleInfo.BundleType.ASSERT);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
