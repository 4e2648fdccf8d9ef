/*
 * Wraps the game cloud-storage archive service behind one shared instance. init pulls remote
 * configuration, register enrolls the current user, and the other methods upload, download, delete
 * or list the remote archive or measure the local archive folder. Each remote call builds its
 * request or task from the static CSConfig values at the moment it is made, so what init and the
 * caller have stored there by then is what that call uses. HTTP requests report through a
 * StringCallback whose switchLines hook writes a switched host list back into CSConfig for later
 * calls. Upload, download and the local size check run on RealTimeThreadPool and hand each stage
 * back through the HTTP client's delivery, and every stage also sends a custom event named after
 * the method and stage.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.base.commonlib.utils.RealTimeThreadPool;
import com.bilibili.game.sdk.gscloudstorage.CSConfig;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveConfig;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.bilibili.game.sdk.gscloudstorage.model.CSCallback;
import com.bilibili.game.sdk.gscloudstorage.model.CSRespBase;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveConfigRequest;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveDeleteRequest;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveListRequest;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveRegisterRequest;
import com.bilibili.game.sdk.gscloudstorage.model.task.ArchiveDownloadTask;
import com.bilibili.game.sdk.gscloudstorage.model.task.ArchiveUploadTask;
import com.gs.base.utils.FileUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Keeps no per-call state apart from localFilePath, which only getLocalArchiveSize reads;
 * everything a remote call needs comes from CSConfig and the arguments.
 */
public class ArchiveManager implements IArchiveManager {
    
    /**
     * Declared volatile so that a thread which sees a non-null instance also sees it fully
     * constructed; the unlocked first check in getInstance depends on this.
     */
    private static volatile ArchiveManager instance;
    
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ArchiveManager getInstance() {
        if (instance == null) {
            synchronized (ArchiveManager.class) {
                if (instance == null) {
                    instance = new ArchiveManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 读取远程的最新配置以刷新最新的域名数据
     */
    @Override
    public void init(final CSCallback<Void> callback) {
        // The request goes to the host list currently in CSConfig; on success a domain config item
        // can replace that list for every request made afterwards.
        ArchiveConfigRequest request = new ArchiveConfigRequest(CSConfig.hosts);
        request.execute(new StringCallback() {
            @Override
            public void onStart() {
                // Every use of callback is guarded, so a null callback is allowed; the request
                // still runs and the events are still sent.
                if (callback != null) {
                    callback.onStart();
                }
                // Event names follow the pattern method_stage, here init_onStart; only the failure
                // events carry a map, holding the server code and msg.
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "init_onStart", "ArchiveManager", "1", null);
            }
    
            @Override
            public void onSuccess(Request request, String response) {
                CSRespBase<JsonObject> baseResp;
                try {
                    // A body that is not valid JSON for CSRespBase throws here, and the exception
                    // is wrapped by HttpException.handleException before it reaches the caller's
                    // onError.
                    baseResp = new Gson().fromJson(response, new TypeToken<CSRespBase<JsonObject>>(){}.getType());
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(HttpException.handleException(e));
                    }
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "init_onError", "ArchiveManager", "1", null);
                    return;
                }
                // Gson returns null for an empty body, so this path reports a plain
                // IllegalStateException; unlike the other error paths it sends no init_onError
                // event.
                if (baseResp == null) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }
                // Both a code other than "0000" and a "0000" reply without data count as failure,
                // so onSuccess here always means a data object was present.
                if (!"0000".equals(baseResp.getCode()) || baseResp.getData() == null) {
                    if (callback != null) {
                        // The caller gets the server's msg and code unchanged, and the same pair
                        // goes into the init_onFailure event.
                        callback.onFailure(baseResp.getMsg(), baseResp.getCode());
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("code", baseResp.getCode());
                    params.put("msg", baseResp.getMsg());
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "init_onFailure", "ArchiveManager", "1", params);
                } else {
                    // If configItems is missing or empty, the hosts and probePath stay as they
                    // were and init still reports success.
                    JsonArray array = baseResp.getData().getAsJsonArray("configItems");
                    if (array != null && !array.isEmpty()) {
                        Gson jsonInstance = new Gson();
                        // Items are matched by key in array order; keys other than domain and ping
                        // are ignored, and resetHosts is called once for each domain item found.
                        List<ArchiveConfig> configs = jsonInstance.fromJson(array, new TypeToken<List<ArchiveConfig>>() {}.getType());
                        for (ArchiveConfig config : configs) {
                            if ("domain".equals(config.getKey())) {
                                CSConfig.resetHosts(config.getValues());
                            } else if ("ping".equals(config.getKey())) {
                                // Only the first ping value is kept, and an empty list leaves the
                                // previous probePath. For example, values ["a", "b"] set probePath
                                // to "a".
                                if (!config.getValues().isEmpty()) {
                                    CSConfig.probePath = config.getValues().get(0);
                                }
                            }
                        }
                    }
                    // Reached for any "0000" reply with data, whether or not any config item
                    // matched.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "init_onSuccess", "ArchiveManager", "1", null);
                }
            }
    
            @Override
            public void onError(Request request, HttpException e) {
                // Transport errors arrive already as an HttpException and are passed to the caller
                // unchanged.
                if (callback != null) {
                    callback.onError(e);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "init_onError", "ArchiveManager", "1", null);
            }
    
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "init_onFinish", "ArchiveManager", "1", null);
            }
            
            @Override
            public void switchLines(List<String> switchedHost, SwitchState state) {
                // Only the SWITCHED state is written back, so CSConfig.hosts follows the host list
                // the request library moved to and later requests start from it.
                if (state == SwitchState.SWITCHED) {
                    CSConfig.resetHosts(switchedHost);
                }
            }
        });
    }
    
    @Override
    public void register(final CSCallback<Void> callback) {
        // The game, user, token, channel and ext values are read from CSConfig here, so values set
        // after this call do not affect this request.
        ArchiveRegisterRequest request = new ArchiveRegisterRequest(CSConfig.hosts, CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext);
        request.execute(new StringCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
                Logger.d("ArchiveManager register onStart");
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "register_onStart", "ArchiveManager", "1", null);
            }
            
            @Override
            public void onSuccess(Request request, String response) {
                CSRespBase<Void> baseResp;
                try {
                    // The data type is Void, so only the code and msg of the reply are read.
                    baseResp = new Gson().fromJson(response, new TypeToken<CSRespBase<Void>>(){}.getType());
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(HttpException.handleException(e));
                    }
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "register_onError", "ArchiveManager", "1", null);
                    return;
                }
                if (baseResp == null) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }
                // A missing code falls to default and is reported through onFailure.
                switch (String.valueOf(baseResp.getCode())) {
                    case "0000":
                    case "4103":
                        // 0000 和 4103 都视为注册成功
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "register_onSuccess", "ArchiveManager", "1", null);
                        break;
                    default:
                        if (callback != null) {
                            callback.onFailure(baseResp.getMsg(), baseResp.getCode());
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("code", baseResp.getCode());
                        params.put("msg", baseResp.getMsg());
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "register_onFailure", "ArchiveManager", "1", params);
                        break;
                }
            }
            
            @Override
            public void onError(Request request, HttpException e) {
                if (callback != null) {
                    callback.onError(e);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "register_onError", "ArchiveManager", "1", null);
            }
            
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "register_onFinish", "ArchiveManager", "1", null);
            }
            
            @Override
            public void switchLines(List<String> switchedHost, SwitchState state) {
                if (state == SwitchState.SWITCHED) {
                    CSConfig.resetHosts(switchedHost);
                }
            }
        });
    }
    
    @Override
    public void uploadArchive(String archiveName, String remoteFileName, long fileSize,
                              final CSCallback<Void> callback) {
        // The task gets the same CSConfig identity plus gameVersion, archiveName, remoteFileName
        // and fileSize; its callback receives the raw reply, so the code check in onSuccess below
        // decides the outcome.
        ArchiveUploadTask uploadTask = new ArchiveUploadTask(CSConfig.gameId, CSConfig.uid, CSConfig.accessToken,
                CSConfig.channelId, CSConfig.ext, remoteFileName, fileSize, CSConfig.gameVersion,
                archiveName, new CSCallback<CSRespBase<Void> >() {
                    @Override
                    public void onStart() {
                        // Each task callback is re-posted through the HTTP client's delivery, so
                        // the caller's callback and the report event run there instead of on the
                        // thread the task reports from.
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onStart();
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "uploadArchive_onStart", "ArchiveManager", "1", null);
                            }
                        });
                    }
            
                    @Override
                    public void onSuccess(final CSRespBase<Void> data) {
                        // A reply that reaches onSuccess still fails unless its code is exactly
                        // "0000"; any other code, for example "4103", goes to the caller's
                        // onFailure with the reply's msg and code, because only register treats
                        // 4103 as success.
                        if ("0000".equals(data.getCode())) {
                            HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "uploadArchive_onSuccess", "ArchiveManager", "1", null);
                                }
                            });
                        } else {
                            HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(data.getMsg(), data.getCode());
                                    }
                                    Map<String, String> params = new HashMap<>();
                                    params.put("code", data.getCode());
                                    params.put("msg", data.getMsg());
                                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "uploadArchive_onFailure", "ArchiveManager", "1", params);
                                }
                            });
                        }
                    }
            
                    @Override
                    public void onFailure(final String msg, final String code) {
                        // Failures the task detects itself are forwarded with their own msg and
                        // code and reported under the same uploadArchive_onFailure event as a
                        // non-0000 reply.
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(msg, code);
                                }
                                Map<String, String> params = new HashMap<>();
                                params.put("code", code);
                                params.put("msg", msg);
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "uploadArchive_onFailure", "ArchiveManager", "1", params);
                            }
                        });
                    }
            
                    @Override
                    public void onError(final Throwable e) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "uploadArchive_onError", "ArchiveManager", "1", null);
                            }
                        });
                    }
            
                    @Override
                    public void onFinish() {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFinish();
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "uploadArchive_onFinish", "ArchiveManager", "1", null);
                            }
                        });
                    }
                });
        // The task is only queued here, so uploadArchive returns without waiting, and every
        // outcome arrives through the callback.
        RealTimeThreadPool.getInstance().execute(uploadTask);
    }
    
    @Override
    public void downloadArchive(String fileName, String localFilePath, final CSCallback<Void> callback) {
        // Unlike upload, the task's callback carries no reply, so the task decides success itself;
        // each stage is forwarded as it is, apart from the hop through the delivery and the event.
        ArchiveDownloadTask downloadTask = new ArchiveDownloadTask(CSConfig.gameId, CSConfig.uid, CSConfig.accessToken,
                CSConfig.channelId, CSConfig.ext, fileName, CSConfig.gameVersion,
                localFilePath, new CSCallback<Void>() {
                    @Override
                    public void onStart() {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onStart();
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "downloadArchive_onStart", "ArchiveManager", "1", null);
                            }
                        });
                    }
            
                    @Override
                    public void onSuccess(Void data) {
                        // The caller always receives null as the success value; the downloaded
                        // content is expected at localFilePath, not in the callback.
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "downloadArchive_onSuccess", "ArchiveManager", "1", null);
                            }
                        });
                    }
            
                    @Override
                    public void onFailure(final String msg, final String code) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(msg, code);
                                }
                                Map<String, String> params = new HashMap<>();
                                params.put("code", code);
                                params.put("msg", msg);
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "downloadArchive_onFailure", "ArchiveManager", "1", params);
                            }
                        });
                    }
            
                    @Override
                    public void onError(final Throwable e) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "downloadArchive_onError", "ArchiveManager", "1", null);
                            }
                        });
                    }
            
                    @Override
                    public void onFinish() {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFinish();
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "downloadArchive_onFinish", "ArchiveManager", "1", null);
                            }
                        });
                    }
                });
        // Queued like the upload task, so downloadArchive returns before the download starts or
        // ends.
        RealTimeThreadPool.getInstance().execute(downloadTask);
    }
    
    @Override
    public void deleteArchive(String fileName, final CSCallback<Void> callback) {
        // The archive name is always passed as the fixed string "archive.zip" next to the caller's
        // fileName, and the version comes from CSConfig.gameVersion.
        ArchiveDeleteRequest request = new ArchiveDeleteRequest(CSConfig.hosts, CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext, fileName, "archive.zip",
                CSConfig.gameVersion);
        request.execute(new StringCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "deleteArchive_onStart", "ArchiveManager", "1", null);
            }
            
            @Override
            public void onSuccess(Request request, String response) {
                CSRespBase<Void> baseResp;
                try {
                    baseResp = new Gson().fromJson(response, new TypeToken<CSRespBase<Void>>(){}.getType());
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(HttpException.handleException(e));
                    }
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "deleteArchive_onError", "ArchiveManager", "1", null);
                    return;
                }
                if (baseResp == null) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }
                // The data is Void here, so only the code decides; a "0000" reply without data
                // still counts as success, unlike in init and fetchRemoteArchiveInfo.
                if ("0000".equals(baseResp.getCode())) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "deleteArchive_onSuccess", "ArchiveManager", "1", null);
                } else {
                    if (callback != null) {
                        callback.onFailure(baseResp.getMsg(), baseResp.getCode());
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("code", baseResp.getCode());
                    params.put("msg", baseResp.getMsg());
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "deleteArchive_onFailure", "ArchiveManager", "1", params);
                }
            }
    
            @Override
            public void onError(Request request, HttpException e) {
                if (callback != null) {
                    callback.onError(e);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "deleteArchive_onError", "ArchiveManager", "1", null);
            }
    
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "deleteArchive_onFinish", "ArchiveManager", "1", null);
            }
            
            @Override
            public void switchLines(List<String> switchedHost, SwitchState state) {
                if (state == SwitchState.SWITCHED) {
                    CSConfig.resetHosts(switchedHost);
                }
            }
        });
    }
    
    @Override
    public void fetchRemoteArchiveInfo(final CSCallback<ArchiveInfo> callback) {
        // Lists the remote archives for the current user and game version, reading the hosts and
        // identity from CSConfig at call time.
        ArchiveListRequest request = new ArchiveListRequest(CSConfig.hosts, CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext, CSConfig.gameVersion);
        request.execute(new StringCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "fetchRemoteArchiveInfo_onStart", "ArchiveManager", "1", null);
            }
            
            @Override
            public void onSuccess(Request request, String response) {
                CSRespBase<JsonObject> baseResp;
                try {
                    baseResp = new Gson().fromJson(response, new TypeToken<CSRespBase<JsonObject>>(){}.getType());
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(HttpException.handleException(e));
                    }
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "fetchRemoteArchiveInfo_onError", "ArchiveManager", "1", null);
                    return;
                }
                if (baseResp == null) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }
                // Same rule as init: a "0000" code without data is treated as a failure and
                // reported with the server's msg and code.
                if (!"0000".equals(baseResp.getCode()) || baseResp.getData() == null) {
                    if (callback != null) {
                        callback.onFailure(baseResp.getMsg(), baseResp.getCode());
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("code", baseResp.getCode());
                    params.put("msg", baseResp.getMsg());
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "fetchRemoteArchiveInfo_onFailure", "ArchiveManager", "1", params);
                } else {
                    // getAsJsonArray returns null when files is absent, which the check below
                    // treats like an empty list.
                    JsonArray array = baseResp.getData().getAsJsonArray("files");
                    if (array != null && !array.isEmpty()) {
                        Gson jsonInstance = new Gson();
                        // Only the first entry of files becomes the ArchiveInfo; any further
                        // entries are ignored, so a list of three files yields only files[0].
                        ArchiveInfo fileInfo = jsonInstance.fromJson(array.get(0), ArchiveInfo.class);
                        if (callback != null) {
                            callback.onSuccess(fileInfo);
                        }
                    } else {
                        // A missing or empty files array still counts as success, so a null
                        // ArchiveInfo on success means the list held no file rather than an error.
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                    // The success event is sent in both branches, whether or not a file was found.
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "fetchRemoteArchiveInfo_onSuccess", "ArchiveManager", "1", null);
                }
            }
    
            @Override
            public void onError(Request request, HttpException e) {
                if (callback != null) {
                    callback.onError(e);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "fetchRemoteArchiveInfo_onError", "ArchiveManager", "1", null);
            }
    
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "fetchRemoteArchiveInfo_onFinish", "ArchiveManager", "1", null);
            }
            
            @Override
            public void switchLines(List<String> switchedHost, SwitchState state) {
                if (state == SwitchState.SWITCHED) {
                    CSConfig.resetHosts(switchedHost);
                }
            }
        });
    }
    
    /**
     * Measures the folder set by setLocalFilePath on a pool thread; onStart is posted first, then
     * onSuccess and onFinish, or onError and onFinish. Only the success and error outcomes send
     * events.
     */
    public void getLocalArchiveSize(final CSCallback<Long> callback) {
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // onStart is posted before the folder walk begins, so it reaches the caller
                    // ahead of the result posted afterwards.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    });
                    // Integer.MAX_VALUE as the depth lets the walk descend without a practical
                    // limit. If localFilePath was never set, new File(null) throws a
                    // NullPointerException, which the catch below reports through onError.
                    final long localArchiveSize = FileUtils.dirSizeInDepth(new File(localFilePath), Integer.MAX_VALUE);
                    // onSuccess and onFinish run in the same posted runnable, so the caller sees
                    // the size and the end of the call together.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(localArchiveSize);
                            }
                            if (callback != null) {
                                callback.onFinish();
                            }
                            BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "getLocalArchiveSize_onSuccess", "ArchiveManager", "1", null);
                        }
                    });
        
                } catch (final Exception e) {
                    // onFinish follows onError in the same posted runnable, so the caller always
                    // gets onFinish whether the size was computed or not.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                            if (callback != null) {
                                callback.onFinish();
                            }
                            BaseSDKConnectManager.getInstance().reportCustomEvent(true,"gs-cloud-storage", "getLocalArchiveSize_onError", "ArchiveManager", "1", null);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Returns the folder that getLocalArchiveSize will measure, or null if it was never set.
     */
    public String getLocalFilePath() {
        return localFilePath;
    }
    
    /**
     * The value is read when the queued task in getLocalArchiveSize runs, not when that method is
     * called.
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
    
    /**
     * Local archive folder; null until setLocalFilePath is called, and not used by
     * downloadArchive, which takes its own target path.
     */
    private String localFilePath;
}
