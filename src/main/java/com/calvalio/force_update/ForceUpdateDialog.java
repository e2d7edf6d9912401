package com.calvalio.force_update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.calvalio.force_update.utils.ForceUpdateChecker;

/**
 * The forced-update check of a game start: when the server says this game version must be updated,
 * a dialog that cannot be dismissed tells why, and its button opens the download page.
 */
public class ForceUpdateDialog {
    public static void check(final Activity activity, String gameVersion, String gameServer) {
        new ForceUpdateChecker().checkForceUpdate((success, bean) -> {
            // Nothing is shown when the check failed or the activity is closing.
            if (success && !activity.isFinishing()) {
                show(activity, bean);
            }
        }, gameVersion, gameServer);
    }

    static void show(final Activity activity, final ForceUpBean bean) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getStringId(activity, "gsc_string_force_update_title"))
                .setMessage(bean.update_desc)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getStringId(activity, "gsc_string_force_update_ok"), null)
                .show();
        // getButton returns null until the dialog is shown, so this must follow show(). Replacing
        // the listener also drops the default dismiss. With setCancelable(false), the dialog stays
        // up after the page opens.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.download_url))));
    }
}
