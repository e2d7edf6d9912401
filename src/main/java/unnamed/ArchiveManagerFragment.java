/*
 * Shows the local save and the cloud save side by side and passes the upload, download and delete
 * buttons to an ArchiveManagerPresenter. The presenter calls back through the view methods here to
 * fill the texts, toggle the buttons and show progress, dialogs and toasts. The save's path,
 * description and time travel in the fragment arguments and are read when the view is built. The
 * layout, ids and strings are looked up by name through ResUtils, so resources with those names
 * must exist.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The archive manager screen: the local save and the cloud one side by side, with upload (local to
 * cloud), download (cloud to local), delete (cloud) and close. Its presenter does the work.
 */
public class ArchiveManagerFragment extends Fragment implements ArchiveContract.View {
    private ArchiveManagerPresenter presenter;
    private TextView localView;
    private TextView remoteView;
    private View progress;
    private View upload;
    private View download;
    private View delete;

    /**
     * The arguments go in a Bundle so they survive the fragment being recreated; onCreateView
     * reads the same three keys back, so renaming a key means changing both places.
     */
    public static ArchiveManagerFragment newInstance(String filePath, String archiveDesc, long archiveTime) {
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        args.putString("archiveDesc", archiveDesc);
        args.putLong("archiveTime", archiveTime);
        ArchiveManagerFragment fragment = new ArchiveManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtils.getLayoutId(getActivity(), "cs_fragment_archive_manager"), container, false);
        localView = root.findViewById(ResUtils.getId(getActivity(), "cs_local_archive"));
        remoteView = root.findViewById(ResUtils.getId(getActivity(), "cs_remote_archive"));
        progress = root.findViewById(ResUtils.getId(getActivity(), "cs_progress"));
        upload = root.findViewById(ResUtils.getId(getActivity(), "cs_upload"));
        download = root.findViewById(ResUtils.getId(getActivity(), "cs_download"));
        delete = root.findViewById(ResUtils.getId(getActivity(), "cs_delete"));
        // The listeners use presenter only when clicked, so it may still be null here; it is
        // assigned below, before the view is returned. Each click passes the archives the
        // presenter holds at that moment.
        upload.setOnClickListener(v -> presenter.uploadArchive(presenter.getLocalArchive(), presenter.getRemoteArchive()));
        download.setOnClickListener(v -> presenter.downloadArchive(presenter.getLocalArchive(), presenter.getRemoteArchive()));
        delete.setOnClickListener(v -> presenter.deleteArchive(presenter.getRemoteArchive()));
        root.findViewById(ResUtils.getId(getActivity(), "cs_close")).setOnClickListener(v -> getActivity().finish());
        Bundle args = getArguments();
        // A new presenter is made with each view, and it gets the view only after every widget it
        // may update has been found.
        presenter = new ArchiveManagerPresenter(args.getString("filePath"), args.getString("archiveDesc"), args.getLong("archiveTime"));
        presenter.attachView(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaching before the views are destroyed lets the presenter drop its reference to this
        // screen.
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Formats the string resource with the given name using args; for example, cs_archive_info
     * takes the description, the time and the size.
     */
    private String text(String name, Object... args) {
        return getString(ResUtils.getStringId(getActivity(), name), args);
    }

    private String describe(ArchiveInfo archive) {
        // The time is archiveTime taken as milliseconds since the epoch, shown in the device
        // locale; the size is shortened, for example to "1.2 MB".
        return text("cs_archive_info", archive.getArchiveDesc(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(archive.getArchiveTime())),
                Formatter.formatShortFileSize(getActivity(), archive.getArchiveSize()));
    }

    @Override
    public void onLocalEmpty() {
        // With no local save there is nothing to upload, so the button stays off until
        // showLocalArchive turns it back on.
        localView.setText(text("cs_archive_empty"));
        upload.setEnabled(false);
    }

    @Override
    public void showLocalArchive(ArchiveInfo local) {
        localView.setText(describe(local));
        upload.setEnabled(true);
    }

    @Override
    public void showRemoteArchive(ArchiveInfo remote) {
        remoteView.setText(describe(remote));
        download.setEnabled(true);
        delete.setEnabled(true);
    }

    @Override
    public void onRemoteEmpty() {
        remoteView.setText(text("cs_archive_empty"));
        // Download and delete both need a cloud save, so they are disabled together.
        download.setEnabled(false);
        delete.setEnabled(false);
    }

    @Override
    public void onLoadFailed() {
        // A failed load changes only the text; the download and delete buttons keep whatever state
        // they had.
        remoteView.setText(text("cs_archive_load_failed"));
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showDialog(String title, String msg, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, confirm);
        // The cancel button is added only when a cancel listener is given; with null, the dialog
        // offers OK alone.
        if (cancel != null) {
            builder.setNegativeButton(android.R.string.cancel, cancel);
        }
        builder.show();
    }

    @Override
    public void showDownloadFailed(ArchiveInfo local, ArchiveInfo remote) {
        // The archives are passed in but not used; only a fixed failure message is shown.
        showToast(text("cs_archive_download_failed"));
    }

    @Override
    public void showDownloadProgress() {
        // Upload, download and loading all share one indicator, so hiding any of them hides it for
        // all.
        showLoading();
    }

    @Override
    public void hideDownloadProgress() {
        hideLoading();
    }

    @Override
    public void showUploadFailed(ArchiveInfo local, ArchiveInfo remote) {
        showToast(text("cs_archive_upload_failed"));
    }

    @Override
    public void showUploadProgress() {
        showLoading();
    }

    @Override
    public void hideUploadProgress() {
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
