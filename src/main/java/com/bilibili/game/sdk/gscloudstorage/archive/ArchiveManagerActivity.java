/*
 * Hosts the archive manager screen, which is reached through the router path on the class.
 * onCreate initialises the router, injects filePath, archiveDesc and archiveTime from the intent,
 * and inflates a layout looked up by name. It then places an ArchiveManagerFragment built from
 * those three values into the container view. Back presses do nothing here.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import android.app.Activity;
import android.os.Bundle;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

import unnamed.ArchiveManagerFragment;
import unnamed.ResUtils;

@Route(path = "/gs_cloud_storage/ArchiveManagerActivity")
public class ArchiveManagerActivity extends Activity {

    @Autowired
    public String filePath;

    @Autowired
    public String archiveDesc;

    @Autowired
    public long archiveTime;


    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3679, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        Router.init(getApplication());
        // Must run after Router.init and before newInstance. Otherwise the fragment receives the
        // fields' defaults: null strings and a time of 0.
        Router.getInstance().inject(this);


        setContentView(ResUtils.getLayout(this, "cs_layout_archive_manager_activity"));

        ArchiveManagerFragment fragment = ArchiveManagerFragment.newInstance(filePath, archiveDesc, archiveTime);
        getFragmentManager().beginTransaction()
                .replace(ResUtils.getId(this, "container"), fragment, "ArchiveManagerFragment").commit();
    }

    /**
     * super is not called, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        /**
         * 忽略返回键
         */
    }

}
