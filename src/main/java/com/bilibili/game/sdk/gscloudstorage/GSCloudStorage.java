/*
 * Public entry point of the cloud-save SDK, used as a lazily created singleton. init stores the
 * game identifiers in CSConfig and sets up the HTTP client, router and ArchiveManager; register
 * stores the user credentials and starts ArchiveManager registration. upload, download, delete and
 * fetchCloudInfo each forward to ArchiveManager with an adapter that turns CSCallback events into
 * ICallback<Bundle> calls, and open routes to the archive manager screen. Each of init, register,
 * open and the four archive calls also reports a custom analytics event named after itself.
 */
package com.bilibili.game.sdk.gscloudstorage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.base.router.launcher.Router;
import com.bilibili.game.sdk.gscloudstorage.archive.ArchiveManager;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.bilibili.game.sdk.gscloudstorage.model.CSCallback;
import com.bilibili.game.sdk.gscloudstorage.utils.ToastUtils;
import com.gs.base.mvp.ICallback;
import com.http.lib.HttpClientUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GSCloudStorage {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static GSCloudStorage instance;

    public static GSCloudStorage getInstance(){
        // The unlocked first check skips locking once the instance exists; the second check inside
        // the lock stops two racing threads from each creating one.
        if(instance == null){
            synchronized (GSCloudStorage.class){
                if(instance == null){
                    instance = new GSCloudStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Application context set by init; null until init runs.
     */
    private Context context;

    /**
     * Sets the server list, then does what the four-argument form does.
     */
    public void init(Activity activity, String gameId, String gameVersion, String channelId, List<String> hosts) {
        // resetHosts throws on a null list, so pass an empty list to keep only the default host.
        CSConfig.resetHosts(hosts);
        init(activity, gameId, gameVersion, channelId);
    }

    public void init(Activity activity, String gameId, String gameVersion, String channelId){
        CSConfig.gameId = gameId;
        CSConfig.gameVersion = gameVersion;
        CSConfig.channelId = channelId;

        // The application context is kept; register uses it for toasts, so init must run before
        // register.
        this.context = activity.getApplicationContext();
        // The HTTP client and router are set up from the activity; open later navigates through
        // Router, so it relies on this step.
        HttpClientUtils.getInstance().init(activity);
        Router.init(activity.getApplication());
        ArchiveManager.getInstance().init(null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", gameId);
        params.put("gameVersion", gameVersion);
        params.put("channelId", channelId);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","init", "GSCloudStorage", "1", params);
    }

    /**
     * Stores the credentials in CSConfig first, then starts ArchiveManager registration; its
     * outcome is relayed to action, and the analytics event is reported as soon as the register
     * call returns, whatever the outcome.
     */
    public void register(String uid, String token, Map<String, String> ext, ICallback<Bundle> action){
        CSConfig.uid = uid;
        CSConfig.accessToken = token;
        CSConfig.ext = ext;
        ArchiveManager.getInstance().register(new CSCallback<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Void data) {
                // Success carries an empty Bundle; no data is passed back.
                action.onSuccess(new Bundle());
            }

            @Override
            public void onFailure(String errMsg, String errCode) {
                // Failures are shown as a toast and passed on; the code follows a full-width colon
                // only when non-empty, e.g. message X with code 401 shows X：401, with an empty
                // code just X.
                ToastUtils.showMessage(context, errMsg + (TextUtils.isEmpty(errCode) ? "" : ("：" + errCode)));
                action.onFailure(errMsg, errCode);
            }

            @Override
            public void onError(Throwable e) {
                // Any thrown error is replaced by one fixed message, shown as a toast and reported
                // with code -11000; the Throwable itself is not passed to action.
                ToastUtils.showMessage(context, "加载云存档失败，请检查网络或尝试重新登陆");
                action.onFailure("加载云存档失败，请检查网络或尝试重新登陆", "-11000");
            }

            @Override
            public void onFinish() {
                action.onComplete();
            }
        });
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","register", "GSCloudStorage", "1", null);

    }

    /**
     * True only when both uid and token are non-null and non-empty; e.g. uid "42" with an empty
     * token gives false.
     */
    public boolean isRegistered(){
        return CSConfig.uid != null && !CSConfig.uid.isEmpty() && CSConfig.accessToken != null && !CSConfig.accessToken.isEmpty();
    }
    /**
     * Replaces the stored credentials without calling ArchiveManager.register or reporting an
     * event, so no registration request is made.
     */
    public void resetRegisterInfo(String uid, String token, Map<String, String> ext){
        CSConfig.uid = uid;
        CSConfig.accessToken = token;
        CSConfig.ext = ext;
    }

    /**
     * Opens the archive manager screen through the router, passing the local save's path,
     * description and time as extras; the time is sent to analytics as a decimal string.
     */
    public void open(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        Router.getInstance().build("/gs_cloud_storage/ArchiveManagerActivity")
                .withString("localFilePath", localFilePath)
                .withString("localArchiveDesc", localArchiveDesc)
                .withLong("localArchiveTime", localArchiveTime)
                .navigation();

        Map<String, String> params = new HashMap<String, String>();
        params.put("localFilePath", localFilePath);
        params.put("localArchiveDesc", localArchiveDesc);
        params.put("localArchiveTime", String.valueOf(localArchiveTime));
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","open", "GSCloudStorage", "1", params);
    }

    /**
     * Forwards to ArchiveManager.uploadArchive; unlike register, failures and errors only reach
     * action and no toast is shown.
     */
    public void upload(String localFilePath, String archiveDesc, long archiveTime, ICallback<Bundle> action){
        ArchiveManager.getInstance().uploadArchive(localFilePath, archiveDesc, archiveTime, new CSCallback<Void>() {
            @Override
            public void onStart() {
                Logger.d("ArchiveManager upload onStart");
            }

            @Override
            public void onSuccess(Void result) {
                action.onSuccess(new Bundle());
            }

            @Override
            public void onFailure(String errMsg, String errCode) {
                action.onFailure(errMsg, errCode);
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors become a fixed message with code -11000, the same code register,
                // download, delete and fetchCloudInfo use.
                action.onFailure("上传云存档失败", "-11000");
            }

            @Override
            public void onFinish() {
                Logger.d("ArchiveManager upload onFinish");
                action.onComplete();
            }
        });

        // Reported right after uploadArchive returns, independent of how the upload ends.
        Map<String, String> params = new HashMap<String, String>();
        params.put("localFilePath", localFilePath);
        params.put("archiveDesc", archiveDesc);
        params.put("archiveTime", String.valueOf(archiveTime));
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","upload", "GSCloudStorage", "1", params);
    }

    /**
     * Asks ArchiveManager to fetch the archive with the given id into localFilePath; results map
     * to action the same way as in upload.
     */
    public void download(String archiveId, String localFilePath, ICallback<Bundle> action){
        ArchiveManager.getInstance().downloadArchive(archiveId, localFilePath, new CSCallback<Void>() {
            @Override
            public void onStart() {
                Logger.d("ArchiveManager download onStart");
            }

            @Override
            public void onSuccess(Void result) {
                action.onSuccess(new Bundle());
            }

            @Override
            public void onFailure(String errMsg, String errCode) {
                action.onFailure(errMsg, errCode);
            }

            @Override
            public void onError(Throwable e) {
                action.onFailure("下载云存档失败", "-11000");
            }

            @Override
            public void onFinish() {
                Logger.d("ArchiveManager download onFinish");
                action.onComplete();
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("archiveId", archiveId);
        params.put("localFilePath", localFilePath);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","download", "GSCloudStorage", "1", params);
    }

    /**
     * Deletes the remote archive by id; success, failure and error map to action the same way as
     * in upload.
     */
    public void delete(String archiveId, ICallback<Bundle> action){
        ArchiveManager.getInstance().deleteArchive(archiveId, new CSCallback<Void>() {
            @Override
            public void onStart() {
                Logger.d("ArchiveManager delete onStart");
            }

            @Override
            public void onSuccess(Void result) {
                action.onSuccess(new Bundle());
            }

            @Override
            public void onFailure(String errMsg, String errCode) {
                action.onFailure(errMsg, errCode);
            }

            @Override
            public void onError(Throwable e) {
                action.onFailure("删除云存档失败", "-11000");
            }

            @Override
            public void onFinish() {
                Logger.d("ArchiveManager delete onFinish");
                action.onComplete();
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("archiveId", archiveId);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","delete", "GSCloudStorage", "1", params);
    }

    /**
     * Fetches metadata of the remote archive and flattens it into a Bundle for action.
     */
    public void fetchCloudInfo(ICallback<Bundle> action) {
        ArchiveManager.getInstance().fetchRemoteArchiveInfo(new CSCallback<ArchiveInfo>() {
            @Override
            public void onStart() {
                Logger.d("ArchiveManager fetchCloudInfo onStart");
            }

            @Override
            public void onSuccess(ArchiveInfo result) {
                // A null result still counts as success and is delivered as a null Bundle, so
                // callers must check for null before reading keys.
                if (result == null) {
                    action.onSuccess(null);
                    return;
                }
                Bundle bundle = new Bundle();
                // archiveId comes from the info's id; time and size go in as longs, so read them
                // with getLong.
                bundle.putString("archiveId", result.getId());
                bundle.putString("archiveDesc", result.getArchiveDesc());
                bundle.putLong("archiveTime", result.getArchiveTime());
                bundle.putLong("archiveSize", result.getArchiveSize());
                action.onSuccess(bundle);
            }

            @Override
            public void onFailure(String errMsg, String errCode) {
                action.onFailure(errMsg, errCode);
            }

            @Override
            public void onError(Throwable e) {
                action.onFailure("获取云存档信息失败", "-11000");
            }

            @Override
            public void onFinish() {
                Logger.d("ArchiveManager fetchCloudInfo onFinish");
                action.onComplete();
            }
        });
        // Reported with no parameters, right after the fetch call returns.
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage","fetchCloudInfo", "GSCloudStorage", "1", null);
    }
}
