/*
 * Verifies a patch file against its expected MD5 signature and downloads a fresh copy when the
 * local one is missing or does not match. It then loads the file with a DexClassLoader and
 * installs patch objects. verifyPatch is the entry point: a good local file goes straight to
 * applyPatch, otherwise downloadPatch fetches the file and re-verifies it in the download callback
 * before applying. applyPatch skips patches already applied, tracked both by the patch's own
 * success flag and by this instance's appliedPatch list, and reports each stage to the
 * EventRecorder. patch() reads the list of class pairs from the patch's PatchesInfo implementation
 * and stores a new patch-class instance in each target class's ChangeQuickRedirect field.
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

public class PatchManager {

    //已经应用过的补丁列表
    private List<Patch> appliedPatch;


    public PatchManager() {
        appliedPatch = new ArrayList<>();
    }


    /**
     * isVerifyPatch deletes a mismatched file as a side effect, so a bad local copy is removed
     * before downloadPatch replaces it.
     */
    public void verifyPatch(final Patch patch, final PatchApi patchApi, final EventRecorder eventRecorder) {
        if (isVerifyPatch(patch, eventRecorder)) {
            applyPatch(patch, eventRecorder);
        } else {
            downloadPatch(patch, patchApi, eventRecorder);
        }
    }

    private void downloadPatch(final Patch patch, final PatchApi patchApi, final EventRecorder eventRecorder) {
        eventRecorder.patchDownload();
        final File patchFile = patch.getPatchFile();
        // Starts from an empty path so the download writes a fresh file rather than adding to a
        // stale one.
        if (patchFile.exists()) {  // 开始下载之前先检查文件是否存在，如果存在就先删除
            patchFile.delete();
        }

        // Progress is ignored. On finish the file is verified again and applied only if its MD5
        // matches. A failed check just records the error and deletes the file, with no retry here.
        patchApi.downloadPatch(patch.downloadUrl, patchFile, new PatchApi.PatchDownloadCallback() {
            @Override
            public void onLoading(long totalSize, long loadedSize, int progress) {
            }

            @Override
            public void onFinish(File file) {
                eventRecorder.patchDownloadSuccess();
                PatchLog.d(Constant.TAG, "download file onFinish");
                if (isVerifyPatch(patch, eventRecorder)) {
                    applyPatch(patch, eventRecorder);
                }
            }

            @Override
            public void onError(Exception e) {
                eventRecorder.patchDownloadFailed(e);
                PatchLog.d(Constant.TAG, "download file  error");
            }
        });
    }


    /**
     * Returns true only when the file exists and its MD5 equals the patch signature. A mismatch
     * deletes the file and records PatchMD5NotMatchException.
     */
    private boolean isVerifyPatch(Patch patch, EventRecorder eventRecorder) {
        eventRecorder.patchVerify();
        boolean isVerifyPatch = false;
        File patchFile = patch.getPatchFile();
        if (!patchFile.exists()) {
            eventRecorder.patchVerifyError(new FileNotFoundException(patchFile.getPath()));
        } else {
            String patchFileMd5 = getPatchFileMd5(patchFile.getAbsolutePath());
            if (TextUtils.equals(patch.getPatchSign(), patchFileMd5)) {
                isVerifyPatch = true;
                eventRecorder.patchVerifySuccess();
            } else if (patchFile.exists()) {
                // 校验不通过， 删除无用的文件
                patchFile.delete();
                eventRecorder.patchVerifyError(new PatchMD5NotMatchException());
            }
        }
        return isVerifyPatch;
    }


    private String getPatchFileMd5(String path) {
        PatchLog.d(Constant.TAG, "getPatchFileMd5");
        return MD5Util.getMD5(path);
    }


    /**
     * Each name and signature pair gets its own directory. For example, name "fix" and sign "abc"
     * give "cobbler_cache" + "fixabc", so a new signature never reuses another version's optimized
     * dex output.
     */
    private static File getPatchCacheDirPath(Context context, String patchName) {
        File patchTempDir = context.getDir("cobbler_cache" + patchName, Context.MODE_PRIVATE);
        if (!patchTempDir.exists()) {
            patchTempDir.mkdir();
        }
        return patchTempDir;
    }


    private void applyPatch(Patch patch, EventRecorder eventRecorder) {

        PatchLog.d(Constant.TAG, "start apply  patch");
        if (patch == null) {
            return;
        }
        // 1.检查是否应用过了
        boolean hasApplyPatch  = patch.isSuccessPatch() || appliedPatch.contains(patch);
        if (hasApplyPatch) {
            eventRecorder.patchHasApplied();
            return;
        }
        //2.应用补丁
        eventRecorder.patchApply();
        boolean currentPatchResult = false;
        // This default is reported when patch() returns false without throwing, for example when a
        // listed class fails to load.
        Throwable applyErr = new ClassNotFoundException("patch class not found");
        try {
            // Any Throwable from loading counts as failure, including a missing PatchesInfo class,
            // a failed cast or PatchClassInfoEmptyException.
            currentPatchResult = patch(Cobbler.getInstance().getGlobalContext(), patch);
        } catch (Throwable throwable) {
            applyErr = throwable;
        }

        if (currentPatchResult) {
            eventRecorder.patchApplySuccess();
            // Only successful patches are recorded, so a failed patch can be tried again on a
            // later call.
            appliedPatch.add(patch);
            PatchLog.d(Constant.TAG, " apply  success");
            patch.setIsSuccessPatch(true);
        } else {
            eventRecorder.patchApplyError(applyErr);
            PatchLog.d(Constant.TAG, " apply  error");
        }
    }


    protected boolean patch(Context context, Patch patch) throws Throwable {
        // The patch loader's parent is this class's loader, so target class names resolve to the
        // app's own classes through parent delegation. Only the patch's classes come from the dex.
        File optimizedDirectoryFile = getPatchCacheDirPath(context, patch.getPatchName() + patch.getPatchSign());
        // 1.加载补丁包的dex 文件
        ClassLoader classLoader = new DexClassLoader(
                patch.getPatchFile().getAbsolutePath(),
                optimizedDirectoryFile.getAbsolutePath(),
                null,
                PatchManager.class.getClassLoader());

        // 反射加载PatchesInfoImpl
        Class<?> patchesInfoImplClass = classLoader.loadClass(patch.getPatchesInfoImplClassFullName());
        // newInstance needs a no-argument constructor that can be reached; otherwise it throws,
        // and applyPatch reports the error.
        PatchesInfo patchesInfo = (PatchesInfo) patchesInfoImplClass.newInstance();
        if (patchesInfo == null) {
            return false;
        }

        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        // An empty list throws instead of returning false, so applyPatch records
        // PatchClassInfoEmptyException rather than the default error.
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            throw new PatchClassInfoEmptyException();
        }

        boolean hasLoadClassException = false;
        for (PatchedClassInfo patchedClassInfo : patchedClasses) {
            String patchedClassName = patchedClassInfo.patchedClassName;
            String patchClassName = patchedClassInfo.patchClassName;

            // Entries with a blank name are skipped and do not count as failures.
            if (TextUtils.isEmpty(patchedClassName)
                    || TextUtils.isEmpty(patchClassName)) {
                continue;
            }
            try {
                Class<?> sourceClass;
                try {
                    // The target name is trimmed before loading, while the patch class name below
                    // is used as given.
                    sourceClass = classLoader.loadClass(patchedClassName.trim());
                } catch (ClassNotFoundException e) {
                    // A missing target class marks the whole result as failed, but the loop still
                    // installs the remaining entries.
                    hasLoadClassException = true;
                    continue;
                }
                // 2.获得原始代码中的ChangeQuickRedirect属性
                //得到需要修复的class
                Field[] declaredFields = sourceClass.getDeclaredFields();
                // 获取需要修复的类中声明的 ChangeQuickRedirect 类型的字段
                Field changeQuickRedirectField = null;
                for (Field field : declaredFields) {
                    // Types are compared by canonical name, and the first field that matches wins.
                    if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), sourceClass.getCanonicalName())) {
                        //字段类型是ChangeQuickRedirect，并且由该类自身声明
                        changeQuickRedirectField = field;
                        break;
                    }
                }
                // A target class without such a field is skipped without marking failure.
                if (changeQuickRedirectField == null) {
                    continue;
                }
                // 3.创建补丁
                try {
                    Class<?> patchClass = classLoader.loadClass(patchClassName);
                    Object patchClassInstance = patchClass.newInstance();
                    changeQuickRedirectField.setAccessible(true);
                    // Setting the field with a null receiver works only when the field is static.
                    changeQuickRedirectField.set(null, patchClassInstance);
                } catch (Throwable e) {
                    hasLoadClassException = true;
                    PatchLog.d(Constant.TAG, " patchClass  error");
                }

            } catch (Throwable e) {
                // Errors caught here are only logged and do not set hasLoadClassException.
                PatchLog.d(Constant.TAG, " sourceClass  error");
            }
        }

        // For example, with three entries where one target class is missing, the other two are
        // still installed but the result is false.
        return !hasLoadClassException;
    }

}
