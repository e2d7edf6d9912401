/*
 * Opens a React Native page whose component name, bundle path and bundle type arrive as Intent
 * extras. createIntent packs the three values under fixed keys, and onCreate reads them into the
 * public fields before the base class starts. getMainBundleName and getBundleInfo then return
 * those fields to the base class. Each method first calls PatchProxy.proxy and, when it reports
 * isSupported, returns that result instead of running its own body.
 */
package com.base.rn.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.rn.AppReactActivity;
import com.base.rn.RnBundleInfo;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class CommonReactActivity extends AppReactActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mainComponentName;
    public String bundleName;
    public RnBundleInfo.BundleType bundleType;


    /**
     * @param context       上下文
     * @param rnIndexName   要打开的组件名
     * @param rnBundleName  rn的bundle名字
     * @param rnBundleType  bundle类型
     */
    public static Intent createIntent(Context context, String rnIndexName, String rnBundleName, RnBundleInfo.BundleType rnBundleType) {
        // The target is null because the method is static; when isSupported is set, the cast
        // result replaces the Intent built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, rnIndexName, rnBundleName, rnBundleType}, null,
                changeQuickRedirect, true, 2756,
                new Class[]{Context.class, String.class, String.class, RnBundleInfo.BundleType.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        Intent intent = new Intent(context, CommonReactActivity.class);
        // These keys must match the ones onCreate reads, or the activity finishes at once.
        intent.putExtra("main_component_name", rnIndexName);
        intent.putExtra("rn_bundle_name", rnBundleName);
        intent.putExtra("rn_bundle_type", rnBundleType);

        return intent;
    }


    @Override
    public String getMainBundleName() {
        // Returns the component name, not the bundle name, and stays null until onCreate has read
        // the extras.
        return mainComponentName;
    }

    @Override
    public RnBundleInfo getBundleInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2758, new Class[0],
                RnBundleInfo.class);
        if (result.isSupported) {
            return (RnBundleInfo) result.result;
        }
        // Builds a new RnBundleInfo on every call from the bundle name and type stored in
        // onCreate.
        RnBundleInfo info = new RnBundleInfo();
        info.bundlePath = bundleName;
        info.type = bundleType;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2757,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With no extras there is nothing to load. finish is called first, and super.onCreate
        // still runs because an Activity must call through to it.
        if (intent == null || intent.getExtras() == null) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        mainComponentName = intent.getStringExtra("main_component_name");
        bundleName = intent.getStringExtra("rn_bundle_name");
        // A missing extra casts to null, so the check below catches it.
        bundleType = (RnBundleInfo.BundleType) intent.getSerializableExtra("rn_bundle_type");

        // All three extras are required. When one is missing, the activity finishes before
        // super.onCreate, so the base class starts no React page with an empty component, bundle
        // or type.
        if (TextUtils.isEmpty(mainComponentName)
                || TextUtils.isEmpty(bundleName)
                || bundleType == null) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // Reached only when all three extras are present, so the base class sees filled fields.
        super.onCreate(savedInstanceState);
    }
}
