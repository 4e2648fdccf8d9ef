/*
 * Turns stages of the patch flow into tracking events. Each method picks an event name, builds
 * extra fields and hands them to CobblerData.trackData under the custom category and the cobbler
 * module. A recorder is bound to one Patch: defaultRecorder shares a single instance whose
 * placeholder patch has an empty id and no name, suited to config and init events. newRecorder
 * binds a concrete patch for verify, download and apply events. Methods taking a Throwable log it
 * and add its toString as err.
 */
package com.calvalio.cobbler.data;

import static com.calvalio.cobbler.data.CobblerData.CUSTOM;
import static com.calvalio.cobbler.data.CobblerData.APPLIED_VALUE;
import static com.calvalio.cobbler.data.CobblerData.MODULE;
import static com.calvalio.cobbler.data.CobblerData.PATCH_APPLY;
import static com.calvalio.cobbler.data.CobblerData.PATCH_CONFIG_ERROR;
import static com.calvalio.cobbler.data.CobblerData.PATCH_CONFIG_NET_SUCCESS;
import static com.calvalio.cobbler.data.CobblerData.PATCH_DOWNLOAD;
import static com.calvalio.cobbler.data.CobblerData.PATCH_DOWNLOAD_FAILED;
import static com.calvalio.cobbler.data.CobblerData.PATCH_DOWNLOAD_SUCCESS;
import static com.calvalio.cobbler.data.CobblerData.PATCH_ERROR;
import static com.calvalio.cobbler.data.CobblerData.PATCH_INIT_FAILED;
import static com.calvalio.cobbler.data.CobblerData.PATCH_REQUEST_CONFIG;
import static com.calvalio.cobbler.data.CobblerData.PATCH_SUCCESS;
import static com.calvalio.cobbler.data.CobblerData.PATCH_VERIFY;
import static com.calvalio.cobbler.data.CobblerData.PATCH_VERIFY_ERR;
import static com.calvalio.cobbler.data.CobblerData.PATCH_VERIFY_SUCCESS;

import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.utils.PatchLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件记录器
 *
 */
public class EventRecorder {
    /**
     * Created lazily by defaultRecorder; it is volatile so the fast path outside the lock sees a
     * fully built instance.
     */
    private static volatile EventRecorder DEFAULT;

    private final Patch patch;

    public EventRecorder() {
        patch = new Patch();
        // Only the id is set, so patch events from the default recorder report an empty patchId
        // and a null patchName.
        patch.patchId = "";
    }

    /**
     * The given patch is kept by reference, so later changes to its name or id show up in events
     * sent afterwards.
     */
    public EventRecorder(Patch patch) {
        this.patch = patch;
    }

    /**
     * Double-checked locking: the first check avoids the lock once DEFAULT exists, and the second
     * keeps two racing threads from creating separate instances.
     */
    public static EventRecorder defaultRecorder() {
        if (DEFAULT != null) {
            return DEFAULT;
        }
        synchronized (EventRecorder.class) {
            if (DEFAULT == null) {
                DEFAULT = new EventRecorder();
            }
        }
        return DEFAULT;
    }

    public static EventRecorder newRecorder(Patch patch) {
        return new EventRecorder(patch);
    }

    /**
     * Patch fields are not added here, so the event carries only err plus whatever CobblerData
     * merges in.
     */
    public void initFailed(Exception e) {
        PatchLog.printStackTrace(e);
        Map<String, String> extMap = new HashMap<>();
        extMap.put("err", e.toString());
        CobblerData
                .trackData(CUSTOM, PATCH_INIT_FAILED, MODULE, extMap);
    }

    /**
     * requestConfig and configNetSuccess send no extra fields of their own; the map holds only
     * what CobblerData adds.
     */
    public void requestConfig() {
        CobblerData
                .trackData(CUSTOM, PATCH_REQUEST_CONFIG, MODULE);
    }

    public void configNetSuccess() {
        CobblerData
                .trackData(CUSTOM, PATCH_CONFIG_NET_SUCCESS, MODULE);
    }

    /**
     * Same shape as initFailed, but under the config error event name.
     */
    public void configError(Exception e) {
        PatchLog.printStackTrace(e);
        Map<String, String> extMap = new HashMap<>();
        extMap.put("err", e.toString());
        CobblerData
                .trackData(CUSTOM, PATCH_CONFIG_ERROR, MODULE, extMap);

    }

    public void patchVerify() {
        // A null patch arises only from newRecorder(null) or the one-argument constructor given
        // null; the event is then skipped.
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        // String.valueOf keeps this map value non-null, turning a null id into the text null,
        // while patchName may still be stored as null.
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData(CUSTOM, PATCH_VERIFY, MODULE,
                extMap);
    }

    public void patchVerifySuccess() {
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData(CUSTOM,
                PATCH_VERIFY_SUCCESS, MODULE, extMap);
    }

    public void patchVerifyError(Throwable t) {
        // The stack trace is logged before the null check, so it is printed even when no event is
        // sent.
        PatchLog.printStackTrace(t);
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        // toString gives the exception's class name, followed by its message when there is one.
        extMap.put("err", t.toString());
        CobblerData.trackData(CUSTOM, PATCH_VERIFY_ERR,
                MODULE, extMap);
    }

    public void patchDownload() {
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData(CUSTOM, PATCH_DOWNLOAD,
                MODULE, extMap);
    }

    public void patchDownloadSuccess() {
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData(CUSTOM,
                PATCH_DOWNLOAD_SUCCESS, MODULE, extMap);
    }

    public void patchDownloadFailed(Throwable t) {
        PatchLog.printStackTrace(t);
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        extMap.put("err", t.toString());
        CobblerData.trackData(CUSTOM,
                PATCH_DOWNLOAD_FAILED, MODULE, extMap);
    }

    public void patchApply() {
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData(CUSTOM, PATCH_APPLY,
                MODULE, extMap);
    }

    public void patchApplyError(Throwable t) {
        PatchLog.printStackTrace(t);
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        extMap.put("err", t.toString());
        CobblerData.trackData(CUSTOM, PATCH_ERROR,
                MODULE, extMap);
    }

    /**
     * Sends the same PATCH_SUCCESS event as patchApplySuccess; only the extra applied field, set
     * to APPLIED_VALUE, tells the two apart in the data.
     */
    public void patchHasApplied() {
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        extMap.put("applied", APPLIED_VALUE);
        CobblerData.trackData(CUSTOM, PATCH_SUCCESS,
                MODULE, extMap);
    }

    public void patchApplySuccess() {
        if (patch == null) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        extMap.put("patchName", patch.getPatchName());
        extMap.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData(CUSTOM, PATCH_SUCCESS,
                MODULE, extMap);
    }
}
