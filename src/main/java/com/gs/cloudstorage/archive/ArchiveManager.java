/*
 * Provides a game's cloud-save operations through one shared instance: fetching remote
 * configuration, registering the user, uploading, downloading, deleting and listing archives, and
 * measuring a local archive directory. Every call reads identity and endpoint values from the
 * static CSConfig fields at the moment it is made. Init can rewrite CSConfig hosts and probePath,
 * so it has to finish first if later calls are to use its values. Init, register, delete and list
 * send request objects and map the Gson-parsed CSRespBase onto the caller's CSCallback. Upload,
 * download and the size query run on RealTimeThreadPool and post each callback back through the
 * HTTP library's delivery, and every outcome is recorded with Track under a method_stage event
 * name.
 */
package com.gs.cloudstorage.archive;

import com.base.commonlib.logger.Logger;
import com.base.commonlib.utils.RealTimeThreadPool;
import com.base.trackingdata.Track;
import com.gs.base.utils.FileUtils;
import com.gs.cloudstorage.CSConfig;
import com.gs.cloudstorage.model.ArchiveConfig;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.CSCallback;
import com.gs.cloudstorage.model.CSRespBase;
import com.gs.cloudstorage.model.request.ArchiveConfigRequest;
import com.gs.cloudstorage.model.request.ArchiveDeleteRequest;
import com.gs.cloudstorage.model.request.ArchiveListRequest;
import com.gs.cloudstorage.model.request.ArchiveRegisterRequest;
import com.gs.cloudstorage.model.task.ArchiveDownloadTask;
import com.gs.cloudstorage.model.task.ArchiveUploadTask;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 存档管理器
 * 使用 HttpClient-Lib 实现网络请求
 *
 */
public class ArchiveManager implements IArchiveManager {

    /**
     * Marked volatile so that the double-checked locking in getInstance makes a fully constructed
     * object visible to other threads, not a half-built one.
     */
    private static volatile ArchiveManager instance;
    /**
     * Directory measured by getLocalArchiveSize; it is assigned only through setLocalFilePath and
     * stays null until that is called.
     */
    private String localFilePath;

    /**
     * Creates the instance lazily. The unlocked null check skips synchronization on every call
     * after creation, and the second check inside the lock stops two threads that both saw null
     * from each building their own instance.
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
     * 1.初始化
     * 使用 StringCallback 处理 HTTP 请求
     */
    @Override
    public void init(final CSCallback<Void> callback) {
        // Sends the configuration request with the current hosts and gameId. The anonymous
        // StringCallback turns each library stage into the matching call on the caller's callback,
        // guarded against a null callback, plus one Track event.
        new ArchiveConfigRequest(CSConfig.hosts, CSConfig.gameId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                        // Track events use the name method_stage, here init_onStart; start,
                        // success, error and finish events pass null attributes.
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","init_onStart","ArchiveManager","1",null);
                    }

                    @Override
                    public void onSuccess(Request request, String response) {
                        // The data part stays a raw JsonObject so that only the configItems array
                        // is read and converted below.
                        CSRespBase<JsonObject> csRespBase;
                        try {
                            // 解析响应
                            Type respType = new TypeToken<CSRespBase<JsonObject>>() {
                            }.getType();
                            // A malformed body makes Gson throw here. The exception is wrapped by
                            // HttpException.handleException and sent to onError, and the return
                            // skips the code check.
                            csRespBase = new Gson().fromJson(response, respType);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(HttpException.handleException(e));
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","init_onError","ArchiveManager","1",null);
                            return;
                        }

                        // Gson yields null for an empty body, and that case is reported as an
                        // error without any Track event.
                        if (csRespBase == null) {
                            if (callback != null) {
                                callback.onError(new IllegalStateException("network error"));
                            }
                            return;
                        }

                        // Success needs both the code "0000" and a data object. A "0000" reply
                        // with no data falls into the else branch and reaches onFailure with the
                        // server's msg and code. Putting the literal on the left keeps a null code
                        // from throwing.
                        if ("0000".equals(csRespBase.getCode()) && csRespBase.getData() != null) {
                            // 设置云存储配置
                            JsonArray configArray = csRespBase.getData().getAsJsonArray("configItems");
                            // A missing or empty configItems array leaves CSConfig unchanged but
                            // still ends in onSuccess.
                            if(configArray != null && !configArray.isEmpty()){
                                List<ArchiveConfig> configItems = new Gson().fromJson(configArray, new TypeToken<List<ArchiveConfig>>() {
                                }.getType());
                                // Items are applied in list order, so if two "domain" entries
                                // arrive, the second one's values become the hosts. Keys other
                                // than domain and ping are ignored.
                                for(ArchiveConfig config : configItems){
                                    if("domain".equals(config.getKey())){
                                        // Replaces the host list that every later request built
                                        // from CSConfig.hosts will start from.
                                        CSConfig.resetHosts(config.getValues());
                                    }else if("ping".equals(config.getKey())){
                                        // Only the first value of a ping item is stored as
                                        // probePath. For example, values ["a","b"] set probePath
                                        // to "a", and an empty list keeps whatever probePath held
                                        // before.
                                        if(!config.getValues().isEmpty()) {
                                            CSConfig.probePath = config.getValues().get(0);
                                        }
                                    }
                                }
                            }
                            // The success callback carries no data, because init's result is
                            // written into CSConfig rather than returned.
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","init_onSuccess","ArchiveManager","1",null);
                        } else {
                            if (callback != null) {
                                callback.onFailure(csRespBase.getMsg(), csRespBase.getCode());
                            }
                            // The failure event attaches the server's code and msg as attributes,
                            // unlike the other init events.
                            Map<String, String> map = new HashMap<>();
                            map.put("code", csRespBase.getCode());
                            map.put("msg", csRespBase.getMsg());
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","init_onFailure","ArchiveManager","1",map);
                        }
                    }

                    // Transport-level failures arrive already wrapped as HttpException and are
                    // passed to the caller unchanged.
                    @Override
                    public void onError(Request request, HttpException exception) {
                        if (callback != null) {
                            callback.onError(exception);
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","init_onError","ArchiveManager","1",null);
                    }

                    @Override
                    public void switchLines(List<String> newLines, SwitchState switchState) {
                        // 域名切换时，更新云存储的 hosts
                        if (switchState == SwitchState.SWITCHED) {
                            CSConfig.resetHosts(newLines);
                        }
                    }

                    // Forwards the library's finish signal and records init_onFinish, whichever
                    // outcome path ran before it.
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","init_onFinish","ArchiveManager","1",null);
                    }
                });
    }

    /**
     * 2.注册存档
     */
    @Override
    public void register(final CSCallback<Void> callback) {
        // Builds the registration request from gameId, uid, accessToken, channelId and ext as they
        // are at call time. Changing those CSConfig fields afterwards does not alter a request
        // already sent.
        new ArchiveRegisterRequest(CSConfig.hosts, CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext)
                .execute(new StringCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                        // Register is the only network call here that also writes a debug log line
                        // when it starts.
                        Logger.d("ArchiveManager register onStart");
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","register_onStart","ArchiveManager","1",null);
                    }

                    @Override
                    public void onSuccess(Request request, String response) {
                        // Parsed with Void data, because only the code and msg of the registration
                        // reply are read.
                        CSRespBase<Void> csRespBase;
                        try {
                            // 解析响应
                            Type respType = new TypeToken<CSRespBase<Void>>() {
                            }.getType();
                            csRespBase = new Gson().fromJson(response, respType);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(HttpException.handleException(e));
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","register_onError","ArchiveManager","1",null);
                            return;
                        }

                        // Same handling as in init: an empty body parses to null and is reported
                        // through onError as "network error".
                        if (csRespBase == null) {
                            if (callback != null) {
                                callback.onError(new IllegalStateException("network error"));
                            }
                            return;
                        }

                        // 0000 与 4103 均视为成功
                        switch (String.valueOf(csRespBase.getCode())) {
                            // String.valueOf turns a null code into the text "null", so the switch
                            // cannot throw on a missing code. That text then takes the default
                            // branch.
                            case "0000":
                            case "4103":
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","register_onSuccess","ArchiveManager","1",null);
                                break;
                            // Any code other than the two success codes, including a missing one,
                            // goes to onFailure, and both values are also attached to the Track
                            // failure event.
                            default:
                                if (callback != null) {
                                    callback.onFailure(csRespBase.getMsg(), csRespBase.getCode());
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("code", csRespBase.getCode());
                                map.put("msg", csRespBase.getMsg());
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","register_onFailure","ArchiveManager","1",map);
                                break;
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException exception) {
                        if (callback != null) {
                            callback.onError(exception);
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","register_onError","ArchiveManager","1",null);
                    }

                    // Same line handling as the other requests: only the SWITCHED state copies the
                    // new lines into CSConfig, so later requests start from them.
                    @Override
                    public void switchLines(List<String> newLines, SwitchState switchState) {
                        if (switchState == SwitchState.SWITCHED) {
                            CSConfig.resetHosts(newLines);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","register_onFinish","ArchiveManager","1",null);
                    }
                });
    }

    /**
     * 3.上传存档
     */
    @Override
    public void uploadArchive(String cloudFilePath, String localFilePath, long preFileSize,
                              final CSCallback<Void> callback) {
        // Runs the upload task off the caller's thread, handing it the identity fields, the local
        // path argument, preFileSize, gameVersion and the cloud path. The wrapper callback
        // receives the task's raw CSRespBase and re-posts every stage to the delivery, so the
        // caller's callback runs there and not on the pool thread.
        RealTimeThreadPool.getInstance().execute(new ArchiveUploadTask(CSConfig.gameId, CSConfig.uid,CSConfig.accessToken,
                CSConfig.channelId, CSConfig.ext, localFilePath, preFileSize,
                CSConfig.gameVersion, cloudFilePath,
                new CSCallback<CSRespBase<Void>>() {
                    @Override
                    public void onStart() {
                        // Each stage is wrapped in a Runnable and posted. The caller's callbacks
                        // and the Track events therefore run later, in the order they were posted,
                        // after uploadArchive has already returned.
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onStart();
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","uploadArchive_onStart","ArchiveManager","1",null);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final CSRespBase<Void> data) {
                        // The task hands back the parsed server reply through onSuccess even when
                        // its code is not "0000". This check splits it into the caller's onSuccess
                        // or onFailure, and the literal on the left sends a null code to failure.
                        if ("0000".equals(data.getCode())) {
                            HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                    Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","uploadArchive_onSuccess","ArchiveManager","1",null);
                                }
                            });
                        } else {
                            // A reply with a code other than "0000" is reported under the same
                            // uploadArchive_onFailure event as a failure raised by the task
                            // itself, so Track does not tell the two apart.
                            HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(data.getMsg(), data.getCode());
                                    }
                                    Map<String, String> map = new HashMap<>();
                                    map.put("code", data.getCode());
                                    map.put("msg", data.getMsg());
                                    Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","uploadArchive_onFailure","ArchiveManager","1",map);
                                }
                            });
                        }
                    }

                    // Receives failures that the task reports directly with a message and code,
                    // rather than through a parsed reply.
                    @Override
                    public void onFailure(final String msg, final String code) {
                        // msg and code are final so that the posted Runnable can capture them and
                        // use them after this method returns.
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(msg, code);
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("code", code);
                                map.put("msg", msg);
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","uploadArchive_onFailure","ArchiveManager","1",map);
                            }
                        });
                    }

                    // The Throwable is passed to the caller as is, without the HttpException
                    // wrapping that the StringCallback-based calls use.
                    @Override
                    public void onError(final Throwable e) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","uploadArchive_onError","ArchiveManager","1",null);
                            }
                        });
                    }

                    // Finish is posted after whichever outcome stage the task reported before it,
                    // so the delivery preserves the task's order.
                    @Override
                    public void onFinish() {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFinish();
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","uploadArchive_onFinish","ArchiveManager","1",null);
                            }
                        });
                    }
                }));
    }

    /**
     * 4.下载存档
     */
    @Override
    public void downloadArchive(String cloudFilePath, String localFilePath,
                                final CSCallback<Void> callback) {
        // Runs the download task on the pool with the cloud path, gameVersion and target local
        // path. Its callback type is Void, so there is no server reply to inspect here, unlike in
        // upload.
        RealTimeThreadPool.getInstance().execute(new ArchiveDownloadTask(CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext,
                cloudFilePath, CSConfig.gameVersion, localFilePath,
                new CSCallback<Void>() {
                    @Override
                    public void onStart() {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onStart();
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","downloadArchive_onStart","ArchiveManager","1",null);
                            }
                        });
                    }

                    // No code check happens here: the task decides success itself, and this
                    // wrapper only moves the signal to the delivery.
                    @Override
                    public void onSuccess(final Void data) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","downloadArchive_onSuccess","ArchiveManager","1",null);
                            }
                        });
                    }

                    // Failures reported by the task are forwarded with their msg and code and also
                    // recorded as Track attributes.
                    @Override
                    public void onFailure(final String msg, final String code) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(msg, code);
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("code", code);
                                map.put("msg", msg);
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","downloadArchive_onFailure","ArchiveManager","1",map);
                            }
                        });
                    }

                    // Errors from the task are posted to the caller unchanged and recorded without
                    // attributes.
                    @Override
                    public void onError(final Throwable e) {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","downloadArchive_onError","ArchiveManager","1",null);
                            }
                        });
                    }

                    // Posts finish after the outcome stage, keeping the order in which the task
                    // called these methods.
                    @Override
                    public void onFinish() {
                        HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFinish();
                                }
                                Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","downloadArchive_onFinish","ArchiveManager","1",null);
                            }
                        });
                    }
                }));
    }

    /**
     * 5.删除云存档
     */
    @Override
    public void deleteArchive(String cloudFilePath, final CSCallback<Void> callback) {
        // Builds the delete request with the fixed name "archive.zip" next to cloudFilePath and
        // gameVersion, so every delete sent from here names that same file.
        new ArchiveDeleteRequest(CSConfig.hosts, CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext,
                cloudFilePath, "archive.zip", CSConfig.gameVersion)
                .execute(new StringCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","deleteArchive_onStart","ArchiveManager","1",null);
                    }

                    @Override
                    public void onSuccess(Request request, String response) {
                        // Parsed with Void data because only the code and msg decide the outcome
                        // of a delete.
                        CSRespBase<Void> csRespBase;
                        try {
                            // 解析响应
                            Type respType = new TypeToken<CSRespBase<Void>>() {
                            }.getType();
                            csRespBase = new Gson().fromJson(response, respType);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(HttpException.handleException(e));
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","deleteArchive_onError","ArchiveManager","1",null);
                            return;
                        }

                        // An empty body is reported as an error, the same way as in the other
                        // request callbacks.
                        if (csRespBase == null) {
                            if (callback != null) {
                                callback.onError(new IllegalStateException("network error"));
                            }
                            return;
                        }

                        // Only "0000" counts as success here. Code 4103, which register accepts,
                        // is a failure for delete.
                        if ("0000".equals(csRespBase.getCode())) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","deleteArchive_onSuccess","ArchiveManager","1",null);
                        } else {
                            if (callback != null) {
                                callback.onFailure(csRespBase.getMsg(), csRespBase.getCode());
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("code", csRespBase.getCode());
                            map.put("msg", csRespBase.getMsg());
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","deleteArchive_onFailure","ArchiveManager","1",map);
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException exception) {
                        if (callback != null) {
                            callback.onError(exception);
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","deleteArchive_onError","ArchiveManager","1",null);
                    }

                    // Applies the switched line list to CSConfig.hosts, as every request callback
                    // in this class does.
                    @Override
                    public void switchLines(List<String> newLines, SwitchState switchState) {
                        if (switchState == SwitchState.SWITCHED) {
                            CSConfig.resetHosts(newLines);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","deleteArchive_onFinish","ArchiveManager","1",null);
                    }
                });
    }

    /**
     * 6.获取云存档信息列表
     */
    @Override
    public void fetchRemoteArchiveInfo(final CSCallback<ArchiveInfo> callback) {
        // Requests the archive list for the current user and game version using the hosts held in
        // CSConfig at call time.
        new ArchiveListRequest(CSConfig.hosts, CSConfig.gameId, CSConfig.uid,
                CSConfig.accessToken, CSConfig.channelId, CSConfig.ext,
                CSConfig.gameVersion)
                .execute(new StringCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","fetchRemoteArchiveInfo_onStart","ArchiveManager","1",null);
                    }

                    @Override
                    public void onSuccess(Request request, String response) {
                        // The data part is kept as a raw JsonObject so that only its files array
                        // is converted.
                        CSRespBase<JsonObject> csRespBase;
                        try {
                            // 解析响应
                            Type respType = new TypeToken<CSRespBase<JsonObject>>() {
                            }.getType();
                            csRespBase = new Gson().fromJson(response, respType);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(HttpException.handleException(e));
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","fetchRemoteArchiveInfo_onError","ArchiveManager","1",null);
                            return;
                        }

                        if (csRespBase == null) {
                            if (callback != null) {
                                callback.onError(new IllegalStateException("network error"));
                            }
                            return;
                        }

                        // As in init, a "0000" code with no data object is treated as a failure
                        // and reaches onFailure.
                        if ("0000".equals(csRespBase.getCode()) && csRespBase.getData() != null) {
                            ArchiveInfo result = null;
                            // Only the first element of files becomes an ArchiveInfo. For example,
                            // a reply listing files [a, b] returns the info for a, and b is
                            // ignored.
                            JsonArray filesArray = csRespBase.getData().getAsJsonArray("files");
                            if(filesArray != null && !filesArray.isEmpty()){
                                result = new Gson().fromJson(filesArray.get(0),ArchiveInfo.class);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                // A missing or empty files array is still a success, delivered as
                                // a null ArchiveInfo. The caller sees "no remote archive" as null
                                // data, and errors only through onError or onFailure.
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }
                            // The success event is recorded whether or not an archive was found.
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","fetchRemoteArchiveInfo_onSuccess","ArchiveManager","1",null);
                        } else {
                            if (callback != null) {
                                callback.onFailure(csRespBase.getMsg(), csRespBase.getCode());
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("code", csRespBase.getCode());
                            map.put("msg", csRespBase.getMsg());
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","fetchRemoteArchiveInfo_onFailure","ArchiveManager","1",map);
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException exception) {
                        if (callback != null) {
                            callback.onError(exception);
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","fetchRemoteArchiveInfo_onError","ArchiveManager","1",null);
                    }

                    @Override
                    public void switchLines(List<String> newLines, SwitchState switchState) {
                        if (switchState == SwitchState.SWITCHED) {
                            CSConfig.resetHosts(newLines);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","fetchRemoteArchiveInfo_onFinish","ArchiveManager","1",null);
                    }
                });
    }

    /**
     * 获取本地存档大小
     */
    public void getLocalArchiveSize(final CSCallback<Long> callback) {
        // Measures the local archive directory on a pool thread and posts start, result and finish
        // to the delivery in that order.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // onStart is posted before the scan begins, so the caller receives it even if
                    // the scan then throws.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    });
                    // Reads the localFilePath field when the task runs, not when the method was
                    // called. Integer.MAX_VALUE as the depth places no practical limit on
                    // recursion. A null path makes the File constructor throw
                    // NullPointerException, which lands in the catch below.
                    final long dirSize = FileUtils.dirSizeInDepth(new File(localFilePath), Integer.MAX_VALUE);
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            // onSuccess and onFinish sit in one Runnable, so no other posted work
                            // can run between them.
                            if (callback != null) {
                                callback.onSuccess(dirSize);
                            }
                            if (callback != null) {
                                callback.onFinish();
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","getLocalArchiveSize_onSuccess","ArchiveManager","1",null);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception thrown inside the try, from the File constructor or the
                    // directory walk, is posted as onError followed by onFinish. This method
                    // records no Track start or finish event, only success or error.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                            if (callback != null) {
                                callback.onFinish();
                            }
                            Track.getInstance().reportCustomEvent(true,"gs-cloud-storage","getLocalArchiveSize_onError","ArchiveManager","1",null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the directory last stored by setLocalFilePath, or null if it was never set.
     */
    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * Stores the directory that getLocalArchiveSize will measure. uploadArchive and
     * downloadArchive do not read this field; they take their paths as arguments.
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
