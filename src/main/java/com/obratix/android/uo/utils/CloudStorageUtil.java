/*
 * Wraps a cloud-save SDK singleton so the game can open the archive manager, upload, download and
 * delete archives, and fetch archive info. Each public operation first asks the SDK whether it is
 * registered. If it is not, the operation registers using login parameters built from the user
 * stored by syncUserParam, and runs only after registration succeeds. The internal methods track
 * start, success and failure events around each SDK call and pass the results to the caller's
 * CallbackListener. SDK error codes arrive as strings and are parsed to ints for ObraTixError,
 * together with the archive id the SDK reports.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.os.Bundle;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.UserParam;
import com.gs.base.mvp.ICallback;
import com.bilibili.game.sdk.gscloudstorage.GSCloudStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CloudStorageUtil {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static CloudStorageUtil instance;
    /**
     * Supplies the channel UID and token that register sends. Only syncUserParam sets it, and
     * register dereferences it, so it must be synced before any operation that needs registration.
     */
    private UserParam mUserParam;
    //是否已初始化
    private boolean mInited = false;
    private CloudStorageUtil() {}
    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static CloudStorageUtil getInstance() {
        if (instance == null) {
            synchronized (CloudStorageUtil.class) {
                if (instance == null) {
                    instance = new CloudStorageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Later registrations use the new value; nothing here re-registers an SDK that is already
     * registered.
     */
    public void syncUserParam(UserParam param) {
        LogUtils.d("同步用户信息");
        mUserParam = param;
    }
    /**
     * Static and independent of the singleton's state. It gives the SDK the activity, the three
     * ids and a server list with one entry.
     */
    public static void init(Activity activity, String gameId, String platformId, String buildId) {
        ArrayList<String> serverList = new ArrayList<>();
        serverList.add("https://api.biligame.net/cloud-storage");
        GSCloudStorage.getInstance().init(activity, gameId, platformId, buildId, serverList);
    }

    /**
     *  打开云存档管理器
     */
    public void openArchiveManager(Activity activity, final String localFilePath, final String localArchiveDesc, final long localArchiveTime, final CallbackListener callback) {
        // When the SDK is not registered, the manager opens only after registration succeeds. On
        // failure it never opens, and the caller receives the error instead.
        if (!GSCloudStorage.getInstance().isRegistered()) {
            // getInstance() returns this same singleton, so register reads the mUserParam synced
            // on it.
            getInstance().register(activity, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtils.d("云存档初始化成功");
                    GSCloudStorage.getInstance().open(localFilePath, localArchiveDesc, localArchiveTime);
                    // open takes no callback, so success is reported with an empty Bundle straight
                    // after the call.
                    callback.onSuccess(new Bundle());
                }

                @Override
                public void onFailure(String archiveId, String errorCode) {
                    LogUtils.d("云存档初始化失败");
                    // The parsed numeric code and the archive id reported by the SDK are both
                    // passed to the caller as one ObraTixError.
                    ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                    callback.onFailed(sdkError);
                }

                @Override
                public void onComplete() {}
            });
        } else {
            // The open event is tracked only on this already-registered path. The registration
            // path tracks the register event instead.
            UOTrackUtil.trackCloudStorageEvent("cloudStorageOpen",null);
            GSCloudStorage.getInstance().open(localFilePath, localArchiveDesc, localArchiveTime);
            callback.onSuccess(new Bundle());
        }
    }

    /**
     * 导出本地存档到云
     *
     */
    public void uploadArchive(Activity activity, final String localFilePath, final String localArchiveDesc, final long localArchiveTime, final CallbackListener callback) {
        // Uses the same register-then-run pattern as openArchiveManager. Both paths end in
        // uploadArchiveInternal, so they track the same events.
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtils.d("云存档初始化成功");
                    // Qualified with CloudStorageUtil.this because the call is made from inside
                    // the anonymous ICallback.
                    CloudStorageUtil.this.uploadArchiveInternal(localFilePath,localArchiveDesc,localArchiveTime,callback);
                }

                @Override
                public void onFailure(String archiveId, String errorCode) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                    callback.onFailed(sdkError);
                }

                @Override
                public void onComplete() {}
            });
        } else {
            uploadArchiveInternal(localFilePath,localArchiveDesc,localArchiveTime,callback);
        }
    }
    /**
     * Tracks the start event, then forwards the SDK's result Bundle or error to the caller. The
     * caller's callback runs before the success or failure event is tracked.
     */
    private void uploadArchiveInternal(String localFilePath, String localArchiveDesc, long localArchiveTime, final CallbackListener callback) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveStart",null);
        GSCloudStorage.getInstance().upload(localFilePath, localArchiveDesc, localArchiveTime, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveSucc",null);
            }

            @Override
            public void onFailure(String archiveId, String errorCode) {
                ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                callback.onFailed(sdkError);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveFail",null);
            }

            @Override
            public void onComplete() {}
        });
    }
    /**
     * Parses the SDK's string code, so "1003" becomes 1003. For null, empty or non-numeric text
     * such as "E1003", parseInt throws, the exception is swallowed and the fixed fallback value is
     * returned.
     */
    private int convertErrorCode(String errorCode) {
        int error = -101928367;
        try {
            error = Integer.parseInt(errorCode);
        } catch (Exception e) {
        }
        return error;

    }

    /**
     * 下载云端存档到本地
     *
     * @param archiveId 存档ID
     * @param localFilePath 本地文件路径
     */
    public void downloadArchive(Activity activity, final String archiveId, final String localFilePath, final CallbackListener callback){
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtils.d("云存档初始化成功");
                    CloudStorageUtil.this.downloadArchiveInternal(archiveId,localFilePath,callback);
                }

                @Override
                public void onFailure(String archiveId, String errorCode) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                    callback.onFailed(sdkError);
                }

                @Override
                public void onComplete() {}
            });
        } else {
            downloadArchiveInternal(archiveId,localFilePath,callback);
        }
    }
    /**
     * Tracks the download start, then passes the SDK's result Bundle to the caller without
     * changing it.
     */
    private void downloadArchiveInternal(String archiveId, String localFilePath, final CallbackListener callback) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveStart",null);

        GSCloudStorage.getInstance().download(archiveId, localFilePath, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveSucc",null);
            }

            @Override
            public void onFailure(String archiveId, String errorCode) {
                ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                callback.onFailed(sdkError);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveFail",null);
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * 删除云端存档
     *
     * @param archiveId 存档ID
     */
    public void deleteArchive(final Activity activity, final String archiveId, final CallbackListener callback) {
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtils.d("云存档初始化成功");
                    CloudStorageUtil.this.deleteArchiveInternal(archiveId,callback);
                }

                @Override
                public void onFailure(String archiveId, String errorCode) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                    callback.onFailed(sdkError);
                }

                @Override
                public void onComplete() {}
            });
        } else {
            deleteArchiveInternal(archiveId,callback);
        }
    }
    private void deleteArchiveInternal(String archiveId, final CallbackListener callback) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveStart",null);
        GSCloudStorage.getInstance().delete(archiveId, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveSucc",null);
            }

            @Override
            public void onFailure(String archiveId, String errorCode) {
                ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                callback.onFailed(sdkError);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveFail",null);
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * 获取云存档信息
     *
     */
    public void fetchArchiveInfo(final Activity activity, final CallbackListener callback){
        // Needs no archive id or path. After any required registration, the SDK's info Bundle is
        // handed back as it is.
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtils.d("云存档初始化成功");
                    CloudStorageUtil.this.fetchInternal(callback);
                }
                @Override
                public void onFailure(String archiveId, String errorCode) {
                    LogUtils.d("云存档初始化失败");
                    ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                    callback.onFailed(sdkError);
                }

                @Override
                public void onComplete() {}
            });
        } else {
            fetchInternal(callback);
        }
    }

    private void fetchInternal(final CallbackListener callback) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoStart",null);
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoSucc",null);
            }
            @Override
            public void onFailure(String archiveId, String errorCode) {
                ObraTixError sdkError = new ObraTixError(convertErrorCode(errorCode),archiveId);
                callback.onFailed(sdkError);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoFail",null);
            }

            @Override
            public void onComplete() {}
        });
    }
    /**
     * Turns the login parameters for the synced user into a map of extra fields. It then registers
     * with that user's channel UID and token, and the caller's callback receives the SDK's
     * registration result.
     */
    private void register(final Activity activity, final ICallback<Bundle> callback) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageRegister",null);
        List<BasicNameValuePair> loginParams = ObraTixProxyApi.getLoginParams(activity, mUserParam);
        Map<String,String> maps = new HashMap<>();
        // A null list leaves the map empty and registration still proceeds. Null entries are
        // skipped, and a repeated name keeps its last value because HashMap.put overwrites.
        if (loginParams != null) {
            for (int i = 0; i < loginParams.size(); i++) {
                if (loginParams.get(i) != null) {
                    maps.put( loginParams.get(i).getName(),loginParams.get(i).getValue());
                }
            }
        }
        GSCloudStorage.getInstance().register(mUserParam.channelUID, mUserParam.channelToken, maps, callback);
    }

    /**
     * 重置云存档注册状态
     */
    public void resetRegisterState() {
        GSCloudStorage.getInstance().resetRegisterInfo(null,null,null);
        GSCloudStorage.getInstance().resetRegisterInfo(null,null,null);
    }

}
