/*
 * Builds and caches the SDK's common dialogs: a retry prompt after a failed upgrade check, an
 * upgrade notice that opens a download link, and the exit confirmation. Each public creator reuses
 * its static dialog while the requested activity is the dialog's recorded owner, and otherwise
 * rebuilds it through a private builder method and records the new owner. The exit path picks the
 * image variant whenever the global config carries a quit model. Button callbacks report back
 * through the caller's Handler, either by posting EXIT_SUCCESS or, for the retry prompt, by
 * starting a new upgrade check on that handler.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCWithImageDialog;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * 类描述：通用dialog
 *
 */
public class HCCommonDialogUtils {

    /**
     * These dialogs are cached and reused while calls come from the same activity; the upgrade
     * dialog is also rebuilt when the model changes.
     */
    private static HCDialog checkUpgradeDialog;
    private static HCDialog upgradeDialog;
    private static UpgradeModel upgradeModel;
    private static HCDialog exitDialog;

    private static HCWithImageDialog exitWithImageDialog;

    /**
     * 检查更新失败/无网络
     */
    public static HCDialog createCheckUpgradeDialog(Activity activity, Handler handle) {
        // Owners are compared by reference, so a recreated activity instance never matches and
        // gets a freshly built dialog.
        if (checkUpgradeDialog == null || checkUpgradeDialog.getOwnerActivity() != activity) {
            checkUpgradeDialog = createCheckUpgradeBuilder(activity, handle).create();
            // Recording the owner is what lets the next call recognise the cached dialog as this
            // activity's.
            checkUpgradeDialog.setOwnerActivity(activity);
        }
        return checkUpgradeDialog;
    }

    /**
     * 有更新
     */
    public static HCDialog createUpgradeDialog(Activity activity, UpgradeModel model) {
        // A later call with a different UpgradeModel or activity builds a new dialog.
        if (upgradeDialog == null || upgradeDialog.getOwnerActivity() != activity || upgradeModel != model) {
            upgradeDialog = createUpgradeBuilder(activity, model).create();
            upgradeDialog.setOwnerActivity(activity);
            // Stored so the reference check above can spot a new model; an equal but distinct
            // UpgradeModel object still counts as changed and causes a rebuild.
            upgradeModel = model;
        }
        return upgradeDialog;
    }

    public static Dialog createExitDialog(Activity activity, Handler handle) {
        // Both the config model and its quit model must be non-null for the image dialog; either
        // one missing falls back to the plain text exit dialog.
        if (HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getQuitModel() != null) {
            return createExitWithImageDialog(activity, handle, HCUtils.getConfigModel().getQuitModel());
        }
        return createExitNoImageDialog(activity, handle);
    }

    /**
     * 退出
     */
    private static HCDialog createExitNoImageDialog(Activity activity, Handler handle) {
        if (exitDialog == null || exitDialog.getOwnerActivity() != activity) {
            exitDialog = createExitBuilder(activity, handle).create();
            exitDialog.setOwnerActivity(activity);
        }
        return exitDialog;
    }

    /**
     * 退出带有图片的对话框
     */
    private static HCWithImageDialog createExitWithImageDialog(Activity activity, Handler handler, QuitModel quitModel) {
        // Once built for an activity, later quit models are ignored because the cached dialog is returned as is.
        if (exitWithImageDialog == null || exitWithImageDialog.getOwnerActivity() != activity) {
            HCWithImageDialog.Builder bulider = createExitWithImageBuilder(activity, handler, quitModel);
            // The quit model is handed to create() here; the builder method itself only sets
            // texts, cancelability and buttons.
            exitWithImageDialog = bulider.create(quitModel);
            exitWithImageDialog.setOwnerActivity(activity);
        }
        return exitWithImageDialog;
    }

    private static HCDialog.Builder createCheckUpgradeBuilder(final Activity activity, final Handler handler) {
        HCDialog.Builder checkUpgradeBuilder = new HCDialog.Builder(activity);
        checkUpgradeBuilder.setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_title_checkupgrade"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_checkupgrade_failed"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_tautology"))
                .setCancelable(false);
        checkUpgradeBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is cached per activity, so the handler captured by this listener is
                // the one from the call that built it, not from later calls.
                HCUtils.showProgress(activity, false, 1000);
                //重新检查
                HCNetWorkUtils.getInstance().upgrade(activity, handler);
                dialog.dismiss();
            }
        });
        return checkUpgradeBuilder;
    }

    private static HCDialog.Builder createUpgradeBuilder(Activity activity, final UpgradeModel model) {
        HCDialog.Builder upgradeBuilder = new HCDialog.Builder(activity);
        upgradeBuilder.setTitle(model.getTitle()).setMessage(model.getDescription())
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setCancelable(false);
        upgradeBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //下载
                Uri uri = Uri.parse(model.getDownloadUrl());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
        return upgradeBuilder;
    }

    private static HCDialog.Builder createExitBuilder(Activity activity, final Handler handler) {
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_yes"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_no"))
                .setCancelable(true);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exiting is left to the handler: this only posts EXIT_SUCCESS (4004) and leaves
                // the dialog showing.
                handler.sendEmptyMessage(HandlerConfig.EXIT_SUCCESS);
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }


    /**
     * 带有图片的退出dialog
     */
    private static HCWithImageDialog.Builder createExitWithImageBuilder(Activity activity, final Handler handler, QuitModel quitModel) {
        HCWithImageDialog.Builder exitBulider = new HCWithImageDialog.Builder(activity);
        // Mirrors the plain exit builder with continue and quit texts: confirm posts EXIT_SUCCESS,
        // cancel dismisses, and being cancelable lets back or outside touches close it too.
        exitBulider.setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_continue_game"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_quit_game"))
                .setCancelable(true)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(HandlerConfig.EXIT_SUCCESS);
                    }
                }).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return exitBulider;
    }

}
