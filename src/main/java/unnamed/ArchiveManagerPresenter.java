/*
 * Drives a screen that compares a save archive on the device with one stored remotely, and lets
 * the user download, upload or delete it. The constructor hands the archive path to the ArchiveApi
 * instance. attachView then loads both sides, and each request reports back through an anonymous
 * ApiCallback whose onStart, onSuccess, onError, onApiError and onFinish methods update the
 * attached view. The localArchive and remoteArchive fields are the shared state: the load methods
 * fill them, a finished download replaces localArchive and a delete clears remoteArchive. Each
 * finishing operation then re-runs the matching load method, and each view call is guarded by a
 * getView() null check so it is skipped while no view is attached.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.exception.HttpException;

import java.io.File;
import java.util.Map;

/**
 * All UI output goes through ArchiveContract.View, reached via getView() from BasePresenter. Most
 * methods first ask PatchProxy whether the call is handled elsewhere and return at once when
 * isSupported is true.
 */
public class ArchiveManagerPresenter extends BasePresenter<ArchiveContract.View> {
    /**
     * Passed to each PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void attachView(ArchiveContract.View mvpView) {
        if (PatchProxy.proxy(new Object[]{mvpView}, this, changeQuickRedirect, false, 3719, new Class[]{ArchiveContract.View.class}, void.class).isSupported) {
            return;
        }
        super.attachView(mvpView);
        // The view must be attached before these run, because both loads report only through
        // getView(). Both requests are asynchronous, so their results may reach the view in either
        // order.
        updateLocalArchive();
        updateRemoteArchive();
    }

    @Override
    public void detachView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3720, new Class[0], void.class).isSupported) {
            return;
        }
        super.detachView();
    }

    /**
     * Null until updateLocalArchive builds it or a download finishes. Once set it is reused rather
     * than rebuilt, so later calls keep its description and time.
     */
    public ArchiveInfo localArchive;
    /**
     * Holds the last non-null archive returned by the remote fetch; a successful delete sets it to
     * null.
     */
    public ArchiveInfo remoteArchive;
    /**
     * Fixed at construction; whether this path is a file or a non-empty directory decides if a
     * local archive is built.
     */
    public final String archivePath;
    /**
     * Together with archiveTime, the metadata for the local archive. An empty description or a
     * time of zero or less means no local archive is shown.
     */
    public final String archiveDesc;
    public final long archiveTime;
    /**
     * Obtained from ArchiveApi.getInstance(); every size, fetch, transfer and delete request goes
     * through it.
     */
    public ArchiveApi archiveApi;

    public ArchiveInfo getLocalArchive() {
        return this.localArchive;
    }

    public ArchiveInfo getRemoteArchive() {
        return this.remoteArchive;
    }

    public ArchiveManagerPresenter(String archivePath, String archiveDesc, long archiveTime) {
        this.archivePath = archivePath;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        // setArchivePath runs here, so the path is in place before attachView starts any request.
        this.archiveApi = ArchiveApi.getInstance();
        this.archiveApi.setArchivePath(archivePath);
    }

    public void setLocalArchive(ArchiveInfo localArchive) {
        this.localArchive = localArchive;
    }

    /**
     * Setting null here does not notify the view; deleteArchive calls onRemoteEmpty itself after
     * clearing it.
     */
    public void setRemoteArchive(ArchiveInfo remoteArchive) {
        this.remoteArchive = remoteArchive;
    }

    /**
     * Builds localArchive at most once from the constructor values, then either reports an empty
     * local side or asks ArchiveApi for the size and shows the archive when the size arrives.
     */
    public void updateLocalArchive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3724, new Class[0], void.class).isSupported) {
            return;
        }
        // Builds only when nothing is cached and both metadata values are usable. For example,
        // archiveDesc "slot1" with archiveTime 0 skips building, and the check below then calls
        // onLocalEmpty.
        if (this.localArchive == null && !TextUtils.isEmpty(this.archiveDesc) && this.archiveTime > 0) {
            File archive = new File(this.archivePath);
            // A directory counts only if FileUtils reports it non-empty. A path that does not
            // exist is neither a directory nor a file, so no archive is built.
            if ((archive.isDirectory() && !FileUtils.isEmptyDir(this.archivePath)) || archive.isFile()) {
                this.localArchive = new ArchiveInfo();
                this.localArchive.setArchiveDesc(this.archiveDesc);
                this.localArchive.setArchiveTime(this.archiveTime);
            }
        }
        // Checks whatever localArchive now holds, including a record set by a finished download. A
        // record with an empty description or a non-positive time is still treated as empty.
        if (this.localArchive == null || TextUtils.isEmpty(this.localArchive.getArchiveDesc()) || this.localArchive.getArchiveTime() <= 0) {
            if (getView() != null) {
                getView().onLocalEmpty();
            }
        } else {
            // The size arrives later through this callback, and localArchive is shown only after
            // its size has been filled in.
            this.archiveApi.calcLocalSize(new ApiCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Writes the size onto the cached localArchive before showing it. When no view is
                // attached the write is skipped as well, so the cached size stays as it was.
                public void onSizeLoaded(Long size) {
                    if (PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 3751, new Class[]{Long.class}, void.class).isSupported) {
                        return;
                    }
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.localArchive.setArchiveSize(size.longValue());
                        ArchiveManagerPresenter.this.getView().showLocalArchive(ArchiveManagerPresenter.this.localArchive);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3752, new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    // Expects a Long. onSuccess casts the untyped result and forwards it to a
                    // typed handler, a pattern each callback in this class follows.
                    onSizeLoaded((Long) result);
                }

                public void onError(Throwable throwable) {
                }

                public void onStart() {
                }

                public void onFinish() {
                }

                public void onApiError(String code, String msg) {
                }
            });
        }
        // Reported on each call, whether or not a local archive was found.
        trackEvent("ArchiveManagerPresenter", "updateLocal");
    }

    /**
     * Fetches the remote archive on each call with no cache check. The loading indicator brackets
     * the request through onStart and onFinish.
     */
    public void updateRemoteArchive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], void.class).isSupported) {
            return;
        }
        this.archiveApi.fetchRemoteArchive(new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onRemoteLoaded(ArchiveInfo archiveInfo) {
                if (PatchProxy.proxy(new Object[]{archiveInfo}, this, changeQuickRedirect, false, 3754, new Class[]{ArchiveInfo.class}, void.class).isSupported) {
                    return;
                }
                // A null result means nothing is stored remotely. The view is then told the remote
                // side is empty, and remoteArchive is not changed here.
                if (archiveInfo != null) {
                    ArchiveManagerPresenter.this.remoteArchive = archiveInfo;
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.getView().showRemoteArchive(archiveInfo);
                    }
                } else if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().onRemoteEmpty();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3758, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                onRemoteLoaded((ArchiveInfo) result);
            }

            // Transport errors and API errors both end in the same onLoadFailed view call.
            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 3756, new Class[]{Throwable.class}, void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().onLoadFailed();
                }
            }

            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().showLoading();
                }
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().hideLoading();
                }
            }

            public void onApiError(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3755, new Class[]{String.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().onLoadFailed();
                }
            }
        });
        trackEvent("ArchiveManagerPresenter", "updateRemote");
    }

    /**
     * Downloads remote after a free-space check. local is passed back to the view only when the
     * download fails.
     */
    public void downloadArchive(final ArchiveInfo local, final ArchiveInfo remote) {
        if (PatchProxy.proxy(new Object[]{local, remote}, this, changeQuickRedirect, false, 3721, new Class[]{ArchiveInfo.class, ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        // The free space on external storage must be at least three times the remote size before
        // the download proceeds; for example, with 300 MB free, a remote archive of 100 MB proceeds
        // and one of 101 MB shows the not-enough-space dialog instead of calling the API.
        if (remote.getArchiveSize() * 3 > FileUtils.getAvailableSize(Environment.getExternalStorageDirectory().getPath())) {
            if (getView() != null) {
                getView().showDialog(getView().getActivity().getString(ResUtils.getStringId(getView().getActivity(), "cs_archive_download_failed")), getView().getActivity().getString(ResUtils.getStringId(getView().getActivity(), "cs_archive_download_failed_no_enough_space")), null, null);
            }
        } else {
            // remote.getId() selects the archive, and the user id comes from the same ArchiveApi
            // instance.
            this.archiveApi.downloadArchive(remote.getId(), this.archiveApi.getUserId(), new ApiCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDownloaded(Void result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3734, new Class[]{Void.class}, void.class).isSupported) {
                        return;
                    }
                    // Builds a fresh local record from remote's size, time and description rather
                    // than storing the remote object, so changing one record does not change the
                    // other.
                    ArchiveInfo archiveInfo = new ArchiveInfo();
                    archiveInfo.setArchiveSize(remote.getArchiveSize());
                    archiveInfo.setArchiveTime(remote.getArchiveTime());
                    archiveInfo.setArchiveDesc(remote.getArchiveDesc());
                    ArchiveManagerPresenter.this.setLocalArchive(archiveInfo);
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.getView().showDialog(ArchiveManagerPresenter.this.getView().getActivity().getString(ResUtils.getStringId(ArchiveManagerPresenter.this.getView().getActivity(), "cs_archive_download_finished")), ArchiveManagerPresenter.this.getView().getActivity().getString(ResUtils.getStringId(ArchiveManagerPresenter.this.getView().getActivity(), "cs_archive_download_finished_msg")), null, null);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3738, new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    onDownloaded((Void) result);
                }

                public void onError(Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 3736, new Class[]{Throwable.class}, void.class).isSupported) {
                        return;
                    }
                    // handleError shows a toast for an HttpException and otherwise only logs.
                    // showDownloadFailed then receives the same local and remote the caller passed
                    // in.
                    ArchiveManagerPresenter.this.handleError(throwable);
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.getView().showDownloadFailed(local, remote);
                    }
                }

                public void onStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], void.class).isSupported) {
                        return;
                    }
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.getView().showDownloadProgress();
                    }
                }

                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], void.class).isSupported) {
                        return;
                    }
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.getView().hideDownloadProgress();
                    }
                    // Refreshes the local side. After a successful download, localArchive is the
                    // new record, so its size is recalculated and shown again.
                    ArchiveManagerPresenter.this.updateLocalArchive();
                }

                public void onApiError(String code, String msg) {
                    if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3735, new Class[]{String.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    ArchiveManagerPresenter.this.showMessage(code, msg);
                    if (ArchiveManagerPresenter.this.getView() != null) {
                        ArchiveManagerPresenter.this.getView().showDownloadFailed(local, remote);
                    }
                }
            });
            // Reported only when the request is sent; the not-enough-space branch records no
            // event.
            trackEvent("ArchiveManagerPresenter", "download");
        }
    }

    /**
     * Uploads using local's description and time plus the user id. remote is used only when
     * passing both back to showUploadFailed.
     */
    public void uploadArchive(final ArchiveInfo local, final ArchiveInfo remote) {
        if (PatchProxy.proxy(new Object[]{local, remote}, this, changeQuickRedirect, false, 3722, new Class[]{ArchiveInfo.class, ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        this.archiveApi.uploadArchive(this.archiveApi.getUserId(), local.getArchiveDesc(), local.getArchiveTime(), new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onUploaded(Void result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3740, new Class[]{Void.class}, void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().showDialog(ArchiveManagerPresenter.this.getView().getActivity().getString(ResUtils.getStringId(ArchiveManagerPresenter.this.getView().getActivity(), "cs_archive_upload_finished")), ArchiveManagerPresenter.this.getView().getActivity().getString(ResUtils.getStringId(ArchiveManagerPresenter.this.getView().getActivity(), "cs_archive_upload_finished_msg")), null, null);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3744, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                onUploaded((Void) result);
            }

            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 3742, new Class[]{Throwable.class}, void.class).isSupported) {
                    return;
                }
                ArchiveManagerPresenter.this.handleError(throwable);
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().showUploadFailed(local, remote);
                }
            }

            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3739, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().showUploadProgress();
                }
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3743, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().hideUploadProgress();
                }
                // Refetches the remote side so the view shows what the remote store holds after
                // the upload.
                ArchiveManagerPresenter.this.updateRemoteArchive();
            }

            public void onApiError(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3741, new Class[]{String.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    // The string "4201" is compared against msg, not code. On a match, the dialog
                    // built from the no_enough_space strings replaces both the toast and
                    // showUploadFailed.
                    if ("4201".equals(msg)) {
                        ArchiveManagerPresenter.this.getView().showDialog(ArchiveManagerPresenter.this.getView().getActivity().getString(ResUtils.getStringId(ArchiveManagerPresenter.this.getView().getActivity(), "cs_archive_upload_failed")), ArchiveManagerPresenter.this.getView().getActivity().getString(ResUtils.getStringId(ArchiveManagerPresenter.this.getView().getActivity(), "cs_archive_upload_failed_no_enough_space")), null, null);
                        return;
                    }
                    ArchiveManagerPresenter.this.showMessage(code, msg);
                    ArchiveManagerPresenter.this.getView().showUploadFailed(local, remote);
                }
            }
        });
        trackEvent("ArchiveManagerPresenter", "upload");
    }

    /**
     * Deletes by remote.getId(). On success it clears remoteArchive and reports the remote side
     * empty, and onFinish then refetches it.
     */
    public void deleteArchive(ArchiveInfo remote) {
        if (PatchProxy.proxy(new Object[]{remote}, this, changeQuickRedirect, false, 3723, new Class[]{ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        this.archiveApi.deleteArchive(remote.getId(), new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onDeleted(Void result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3746, new Class[]{Void.class}, void.class).isSupported) {
                    return;
                }
                ArchiveManagerPresenter.this.setRemoteArchive(null);
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().onRemoteEmpty();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3750, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                onDeleted((Void) result);
            }

            // Only handleError runs here; unlike download and upload, no failure method is called
            // on the view.
            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 3748, new Class[]{Throwable.class}, void.class).isSupported) {
                    return;
                }
                ArchiveManagerPresenter.this.handleError(throwable);
            }

            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3745, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().showLoading();
                }
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3749, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ArchiveManagerPresenter.this.getView() != null) {
                    ArchiveManagerPresenter.this.getView().hideLoading();
                }
                // Reloads the remote side after the delete request ends, so the view reflects a
                // fresh fetch rather than only the local null.
                ArchiveManagerPresenter.this.updateRemoteArchive();
            }

            public void onApiError(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3747, new Class[]{String.class, String.class}, void.class).isSupported) {
                    return;
                }
                // API errors end as a toast of code and message; the view's remote state is left
                // to the refetch in onFinish.
                ArchiveManagerPresenter.this.showMessage(code, msg);
            }
        });
        trackEvent("ArchiveManagerPresenter", "delete");
    }

    /**
     * Each operation reports through this with the class name as page and an operation word as
     * event. The values map passed on is null in each case.
     */
    public final void trackEvent(String page, String event) {
        if (PatchProxy.proxy(new Object[]{page, event}, this, changeQuickRedirect, false, 3728, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        reportEvent(page, event, null);
    }

    /**
     * An HttpException message goes to the view as a toast, and nothing is shown if no view is
     * attached. Any other throwable is only logged with a fixed message.
     */
    public final void handleError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3726, new Class[]{Throwable.class}, void.class).isSupported) {
            return;
        }
        if (e instanceof HttpException) {
            if (getView() != null) {
                getView().showToast(e.getMessage());
            }
        } else {
            Logger.e(e, "未知错误");
        }
    }

    /**
     * Joins code and msg into one toast. Code "500" with msg "busy" gives "500", a full-width
     * colon, then "busy"; an empty or null msg gives just "500".
     */
    public final void showMessage(String code, String msg) {
        if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3727, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (getView() != null) {
            getView().showToast(code + (TextUtils.isEmpty(msg) ? "" : "：" + msg));
        }
    }

    public final void reportEvent(String category, String action, Map<String, String> valuesMap) {
        if (PatchProxy.proxy(new Object[]{category, action, valuesMap}, this, changeQuickRedirect, false, 3729, new Class[]{String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        // In the reportCustomEvent call, action comes before category, so a caller's page lands in
        // the later of the two slots.
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", action, category, "1", valuesMap);
    }
}
