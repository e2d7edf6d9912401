/*
 * Keeps a hot-fix dex file matched to its expected MD5 and installs its replacement objects into
 * classes the app has already loaded. verifyPatch is the entry point. A local file whose MD5
 * equals the patch sign is applied at once; otherwise the file is fetched through PatchApi,
 * checked again in the download callback, and applied only if it then matches. Applying loads the
 * dex with a DexClassLoader, creates the PatchesInfo class the patch names, and writes a new
 * instance into each listed class's static ChangeQuickRedirect field. Each stage reports its
 * outcome to the EventRecorder.
 */
package com.calvalio.cobbler.patch;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.data.PatchClassInfoEmptyException;
import com.calvalio.cobbler.data.PatchMD5NotMatchException;
import com.calvalio.cobbler.utils.MD5Util;
import com.calvalio.cobbler.utils.PatchLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 补丁管理
 */
public class PatchManager {

    /**
     * Patches this manager has applied successfully. applyPatch checks this list with contains and
     * also checks the patch's own success flag, so a patch is never applied twice through this
     * path.
     */
    public List<Patch> appliedPatch =  new ArrayList<>();

    /**
     * Runs patch with the global context and turns its boolean result or thrown error into
     * recorder events. A null patch returns without recording any event.
     */
    private void applyPatch(final Patch patch,final EventRecorder eventRecorder) {
        PatchLog.d(Constant.TAG, "start apply  patch");

        if (patch==null){
            return;
        }
        if (patch.isSuccessPatch()||appliedPatch.contains(patch)){
            eventRecorder.patchHasApplied();
            return;
        }
        eventRecorder.patchApply();


        boolean success  = false;
        // This is the error reported when patch returns false without throwing, for example when a
        // target class is missing, so the error event always carries a throwable.
        Throwable throwable = new ClassNotFoundException("patch class not found");
        try {
            success=patch(Cobbler.getInstance().getGlobalContext(),patch);
        }catch (Throwable e) {
            throwable = e;
        }
        if (success) {
            eventRecorder.patchApplySuccess();

            appliedPatch.add(patch);
            PatchLog.d(Constant.TAG, " apply  success");
            patch.setIsSuccessPatch(true);

        } else {
            eventRecorder.patchApplyError(throwable);
            PatchLog.d(Constant.TAG, " apply  error");
        }

    }


    private void downloadPatch(final Patch patch, PatchApi patchApi, final EventRecorder eventRecorder) {
        eventRecorder.patchDownload();
        // Any existing file at the patch path is deleted first so the download writes into a fresh
        // file.
        File files = patch.getPatchFile();
        if (files.exists()){
            files.delete();
        }
        patchApi.downloadPatch(patch.downloadUrl, files, new PatchApi.PatchDownloadCallback() {
            @Override
            public void onLoading(long fileSize, long totalLength, int per) {


            }

            @Override
            public void onFinish(File files) {
                eventRecorder.patchDownloadSuccess();
                PatchLog.d(Constant.TAG,"download file onFinish");
                // The downloaded file is checked again before use; a mismatch deletes it and
                // stops, with no second download attempt.
                if (isVerifyPatch(patch,eventRecorder)) {
                    applyPatch(patch,eventRecorder);
                }
            }

            @Override
            public void onError(Exception error) {
                eventRecorder.patchDownloadFailed(error);
                PatchLog.d(Constant.TAG, "download file  error");
            }
        });
    }


    public static File getPatchCacheDirPath(Context context, String suffix) {
        // Each name-plus-sign pair gets its own private directory, used as the dex output
        // directory; for example, name "fix" and sign "abc" give the suffix "fixabc", so a new
        // sign never shares cached output with an old one.
        File filesDir = context.getDir("cobbler_cache" + suffix, Context.MODE_PRIVATE);
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        return filesDir;
    }

    private String getPatchFileMd5(String path) {
        PatchLog.d(Constant.TAG, "getPatchFileMd5");
        return MD5Util.getMD5(path);
    }


    private boolean isVerifyPatch(Patch patch,EventRecorder eventRecorder) {
        eventRecorder.patchVerify();
        File files = patch.getPatchFile();
        // A missing file counts as a verify failure, which makes verifyPatch fall through to a
        // download.
        if (!files.exists()) {
            eventRecorder.patchVerifyError(new FileNotFoundException(files.getPath()));
            return false;
        }

        String mPatchFileMD5 = getPatchFileMd5(files.getAbsolutePath());

        String mTargetPatchId = patch.getPatchSign();

        // The patch sign must equal the file's MD5 string exactly, including letter case.
        boolean verifyResult = TextUtils.equals(mTargetPatchId, mPatchFileMD5);

        if (verifyResult) {
            eventRecorder.patchVerifySuccess();

        } else {
            //删除不匹配的文件
            if (files.exists()) {
                files.delete();
                eventRecorder.patchVerifyError(new PatchMD5NotMatchException());
            }
        }

        return verifyResult;
    }


    /**
     * 补丁修复
     */
    public boolean patch(Context context, Patch patch) throws Throwable{
        boolean result = true;

        File patchCacheDir = getPatchCacheDirPath(context, patch.getPatchName() + patch.getPatchSign());

        //补丁的DexClassLoader
        DexClassLoader patchClassLoader = new DexClassLoader(patch.getPatchFile().getAbsolutePath(), patchCacheDir.getAbsolutePath(),
                null, PatchManager.class.getClassLoader());

        //读取补丁的补丁包信息
        PatchesInfo patchesInfo = (PatchesInfo) patchClassLoader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();

        if (patchesInfo == null) {
            return false;
        }
        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        // An empty list throws instead of returning false, so applyPatch reports
        // PatchClassInfoEmptyException as the cause.
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            throw new PatchClassInfoEmptyException();
        }
        for (PatchedClassInfo patchedClassInfo : patchedClasses) {
            String oldClassName = patchedClassInfo.patchedClassName;
            String newClassName = patchedClassInfo.patchClassName;
            // A pair with a blank name is skipped and does not change the result.
            if (TextUtils.isEmpty(oldClassName) || TextUtils.isEmpty(newClassName)) {
                continue;
            }
            //获取加载的类
            Class<?> oldClass;
            Class<?> newClass;

            try {
                //查找被修复的类，没有查找到时，判断为修复失败
                try {
                    // The patch loader's parent is PatchManager's loader, so with the usual
                    // parent-first delegation an app class resolves to the copy already in use,
                    // not a new copy from the dex.
                    oldClass = patchClassLoader.loadClass(oldClassName.trim());
                } catch (ClassNotFoundException e) {
                    result = false;
                    continue;
                }
                //获取类中的字段
                Field[] fields = oldClass.getDeclaredFields();

                Object newInstance = null;
                Field changeQuickRedirectField = null;

                for (Field field : fields) {
                    // Only the first field whose type is ChangeQuickRedirect is used.
                    if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), oldClass.getCanonicalName())) {
                        changeQuickRedirectField = field;
                        break;
                    }
                }

                //没有ChangeQuickRedirect字段时跳过该类
                if (changeQuickRedirectField == null) {
                    // A class without such a field is skipped but still counts as success.
                    continue;
                }


                try {

                    newClass = patchClassLoader.loadClass(newClassName);
                    newInstance = newClass.newInstance();
                    changeQuickRedirectField.setAccessible(true);
                    // A null target means the field is written as a static field. A non-static
                    // match throws here and is caught below, which marks the patch as failed.
                    changeQuickRedirectField.set(null, newInstance);
                } catch (Throwable e) {
                    //修复失败
                    result = false;
                    PatchLog.d(Constant.TAG, " patchClass  error");
                }
            } catch (Throwable e) {
                // Errors outside the inner try are only logged and leave result unchanged.
                PatchLog.d(Constant.TAG, " sourceClass  error");
            }

        }
        // The result is true only when no pair had a missing target class or a failed
        // instantiation or field write.
        return result;
    }



    public void verifyPatch(Patch patch,PatchApi patchApi,EventRecorder eventRecorder) {

        // The local file is verified first, so a matching file that is already on disk is applied
        // without a network call.
        if (isVerifyPatch(patch,eventRecorder)) {
            applyPatch(patch,eventRecorder);
        } else {
            downloadPatch(patch,patchApi,eventRecorder);
        }
    }
}
