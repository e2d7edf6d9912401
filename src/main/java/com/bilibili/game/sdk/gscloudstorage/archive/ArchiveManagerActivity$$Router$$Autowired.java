/*
 * Copies intent extras into the fields of the routed archive manager activity so that its onCreate
 * can read them. inject casts the target, fetches a SerializationService from the router, and then
 * reads three keys. Each field keeps its current value when its key or the extras bundle is
 * absent.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

public class ArchiveManagerActivity$$Router$$Autowired implements ISyringe {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 3680, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        serializationService = Router.getInstance().navigation(SerializationService.class);

        ArchiveManagerActivity substitute = (ArchiveManagerActivity) target;

        // The null check on the extras guards the getString call. If the bundle exists but lacks
        // the key, the field's existing value is passed back as the default.
        substitute.filePath = substitute.getIntent().getExtras() == null ? substitute.filePath : substitute.getIntent().getExtras().getString("localFilePath", substitute.filePath);

        substitute.archiveDesc = substitute.getIntent().getExtras() == null ? substitute.archiveDesc : substitute.getIntent().getExtras().getString("localArchiveDesc", substitute.archiveDesc);

        // getLongExtra needs no null check because it returns the default when no extras exist.
        // The default is the field's current value, which is 0 on a new activity.
        substitute.archiveTime = substitute.getIntent().getLongExtra("localArchiveTime", substitute.archiveTime);

    }
}
