/*
 * Lists what the archive presenter may ask of its screen: show or blank the local and cloud saves,
 * report a failed load, toggle loading and transfer progress, report a failed upload or download,
 * and show dialogs and toasts. getActivity gives the presenter the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;

/** The archive manager screen (ArchiveManagerFragment) as its presenter (ArchiveManagerPresenter) drives it. */
public interface ArchiveContract {
    interface View {
        void onLocalEmpty();

        void showLocalArchive(ArchiveInfo local);

        void showRemoteArchive(ArchiveInfo remote);

        void onRemoteEmpty();

        void onLoadFailed();

        void showLoading();

        void hideLoading();

        void showDialog(String title, String msg, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel);

        Activity getActivity();

        void showDownloadFailed(ArchiveInfo local, ArchiveInfo remote);

        void showDownloadProgress();

        void hideDownloadProgress();

        void showUploadFailed(ArchiveInfo local, ArchiveInfo remote);

        void showUploadProgress();

        void hideUploadProgress();

        void showToast(String msg);
    }
}
