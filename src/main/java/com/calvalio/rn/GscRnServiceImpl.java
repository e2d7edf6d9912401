/*
 * Runs the SDK's React Native side: initRn registers native modules and starts the core,
 * preloadContainer sets up the bridge, checkUpdate refreshes kept bundles in the background, and
 * launchBiz opens a page. checkUpdate and launchBiz share bundleFile, so a bundle downloaded now
 * is the one launchBiz picks up on a later launch. Only a download that passed its md5 check is
 * renamed onto the kept path.
 */
package com.calvalio.rn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.base.annotation.annotation.Route;
import com.base.rn.RnBundleInfo;
import com.base.rn.module.GscReportModule;
import com.base.rn.page.CommonReactActivity;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.service.IRnService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.cobbler.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BridgeInitializer;
import unnamed.HttpClientManager;
import unnamed.NativeModuleInitializer;

/**
 * The SDK's RN pages: the React instance with the SDK's native modules, the business bundles that
 * the hot-deploy service has for this game (kept in the app's files as "gsc_rn/<biz>.bundle"), and
 * a business page opened from its kept bundle, or else from the app's assets ("<biz>.bundle"). A
 * business with neither has no page: launchBiz answers false (the native page opens).
 */
@Route(path = "/gsc_rn/GscRnServiceImpl")
public class GscRnServiceImpl implements IRnService {
    @Override
    public void initRn(Application application) {
        // GscReportModule is the only extra native module registered.
        NativeModuleInitializer.initModules(application, Collections.singletonList(GscReportModule.class));
        NativeModuleInitializer.initCore(application);
    }

    /**
     * Asks the hot-deploy service (through its own client) for this game's bundles, each with its md5
     * and URL; a bundle whose kept copy differs is downloaded, and kept only when its md5 holds.
     */
    @Override
    public void checkUpdate(String host, String platform, String sdkType, String sdkVer, String uid, String deviceId, String channelId) {
        // HttpUrl.get throws on a malformed host on the caller's thread, before anything is
        // queued; the builder encodes the query values.
        final HttpUrl url = HttpUrl.get(host + "/rnPackage/client/config").newBuilder().addQueryParameter("platform", platform)
                .addQueryParameter("sdk_type", sdkType).addQueryParameter("sdk_ver", sdkVer).addQueryParameter("uid", uid)
                .addQueryParameter("device_id", deviceId).addQueryParameter("channel_id", channelId).build();
        // The same client serves both the config request and every bundle download.
        final OkHttpClient client = HttpClientManager.getInstance().getClient(CommonInterface.TAG_HOT_DEPLOY_HTTP_CLIENT);
        final Context context = CommonUtils.getApplication();
        // Network and file work run on the pool, so the caller returns at once; outcomes are only
        // logged.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (Response reply = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    // Expects {"data":[{biz, md5, url}, ...]}; a missing field or a non-JSON body
                    // throws and stops the loop, leaving later bundles unchecked.
                    JSONArray bundles = new JSONObject(reply.body().string()).getJSONArray("data");
                    for (int i = 0; i < bundles.length(); i++) {
                        JSONObject bundle = bundles.getJSONObject(i);
                        File kept = bundleFile(context, bundle.getString("biz"));
                        // A download happens only when the server's md5 differs from the kept
                        // file's, so an unchanged bundle costs no transfer.
                        if (!bundle.getString("md5").equals(MD5Util.getMD5(kept.getPath()))) {
                            // A failed download throws out of the loop too, so one bad bundle
                            // skips the rest of this run.
                            download(client, bundle.getString("url"), bundle.getString("md5"), kept);
                        }
                    }
                } catch (Exception e) {
                    // Any failure leaves the bundles already kept in place for launchBiz.
                    Log.e("GscRnServiceImpl", "bundle update failed", e);
                }
            }
        });
    }

    static File bundleFile(Context context, String biz) {
        // The path is in the app's private files dir; for example, biz "pay" gives
        // files/gsc_rn/pay.bundle.
        return new File(context.getFilesDir(), "gsc_rn/" + biz + ".bundle");
    }

    static void download(OkHttpClient client, String url, String md5, File kept) throws IOException {
        // Writing to a sibling ".part" file keeps a half-downloaded bundle off the kept path.
        File part = new File(kept.getPath() + ".part");
        kept.getParentFile().mkdirs();
        try (Response reply = client.newCall(new Request.Builder().url(url).build()).execute();
             OutputStream out = new FileOutputStream(part)) {
            // The check is inside the try so the response and the stream are still closed when it
            // throws.
            if (!reply.isSuccessful()) {
                throw new IOException("bundle download: HTTP " + reply.code());
            }
            // The whole body is read into memory in one go.
            out.write(reply.body().bytes());
        }
        // The rename is tried only after the md5 matches; on either failure the part file is
        // removed and any earlier kept bundle stays.
        if (!md5.equals(MD5Util.getMD5(part.getPath())) || !part.renameTo(kept)) {
            part.delete();
            throw new IOException("bundle " + kept.getName() + " not kept");
        }
    }

    @Override
    public void preloadContainer(Application application) {
        BridgeInitializer.initialize(application);
    }

    @Override
    public boolean launchBiz(Context context, String biz) {
        File kept = bundleFile(context, biz);
        Intent intent;
        // A downloaded bundle takes precedence over the one shipped in assets.
        if (kept.isFile()) {
            intent = CommonReactActivity.createIntent(context, biz, kept.getPath(), RnBundleInfo.BundleType.FILE);
        } else {
            String bundle = biz + ".bundle";
            try {
                // Opening and closing the asset only tests that it exists; a missing asset throws
                // and makes launchBiz answer false.
                context.getAssets().open(bundle).close();
            } catch (Exception e) {
                return false;
            }
            // For assets, the asset name is passed rather than a file path.
            intent = CommonReactActivity.createIntent(context, biz, bundle, RnBundleInfo.BundleType.ASSERT);
        }
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
