/*
 * Builds and runs one asynchronous OkHttp call for a list of candidate hosts, moving on to the
 * next host when a call fails. Callers chain setters to fill the path, params, headers, timeout
 * and host options, then call execute, which builds the okhttp3 request through the subclass hooks
 * generateRequestBody and generateRequest. On failure or a non-OK status, switchLine rotates
 * mHosts, probes the new host with a ProbeRequest, and calls execute again while currentTimes is
 * below maxSwitchTimes. For configured paths, checkCodeAndSign checks the response's X-Sign header
 * and its nonce against the request before any callback branch converts the body. All Callback
 * notifications are posted through HttpUtils.runOnUiThread, except onSuccessAsync.
 */
package com.http.lib.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.commonlib.buvid.DigestUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.bean.BaseResponse;
import com.http.lib.callback.BitmapCallback;
import com.http.lib.callback.Callback;
import com.http.lib.callback.JsonCallback;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.interfaces.HeadersBuilder;
import com.http.lib.model.HttpMethod;
import com.http.lib.model.SwitchState;
import com.http.lib.utils.HttpUtils;
import com.http.lib.utils.IoUtils;
import com.http.lib.utils.VerifySignAESUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功    能 : 请求体，统一管理请求头和回调 ，增加域名切换功能
 */
public abstract class Request implements Serializable {
    public transient String mPath;// 接口请求路由
    public Map<String, Object> mParams; // 接口请求参数
    public Map<String, String> mHeaders; // 接口请求头
    /**
     * Rotation order of candidate hosts; moveToNextHost keeps the host in use at index 0, so this
     * list also shows the order hosts were tried in.
     */
    public List<String> mHosts; // 接口列表
    /**
     * Host the next call is built for; switchLine changes it before each retry, and execute
     * validates it with HttpUtils.checkUrl.
     */
    public String mHost; // 请求接口的域名
    public transient Object mTag; // 请求接口TAG
    /**
     * Upper bound on host switches for one execute chain; it stays 0 unless setMaxSwitchTimes sets
     * it, and with 0 switchLine reports failure at once.
     */
    public transient int maxSwitchTimes;//最大可切换域名次数
    /**
     * Number of switches already made; it is raised in switchLine, sent as domain_switch_count,
     * and used by getSwitchState to tell SWITCHED from NO_SWITCH.
     */
    public transient int currentTimes;//当前切换域名次数
    /**
     * Seconds applied to the connect, read and write timeouts of the per-call client built in
     * execute.
     */
    public transient long customTimeout;
    public transient boolean isMultipart;
    /**
     * Set to false by switchLine so that the retry's call to execute does not fire
     * callback.onStart a second time.
     */
    public transient boolean canCallStart;
    public transient RequestBody requestBody;
    public String clientTag;// OkHttpClient 标识
    public static final int MAX_SWITCH_TIMES = 3;
    /**
     * Path handed to ProbeRequest when a new host is checked for availability.
     */
    public transient String mProbePath;
    public static final long serialVersionUID = -7174118653689916252L;
    public boolean needSign;// 是否需要接口进行验签
    public List<String> unSignParams;// 不参与签名的参数名列表
    public transient boolean alreadyEncoded = true;// 参数是否已编码

    /**
     * 请求体
     *
     * @param hosts 请求地址列表，第一个为当前使用的地址
     */
    public Request(String... hosts) {
        // Every constructor sets up the same empty collections and defaults before looking at the
        // hosts, so a Request with no hosts still has non-null maps and lists.
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        currentTimes = 0;
        isMultipart = false;
        canCallStart = true;
        needSign = true;
        unSignParams = new ArrayList<>();
        // With null or empty hosts, mHost stays null and setMaxSwitchTimes is not called, so
        // maxSwitchTimes keeps its default of 0.
        if (hosts == null || hosts.length < 1) {
            return;
        }
        // The copy is a growable ArrayList; moveToNextHost calls add and remove, which the
        // fixed-size list from Arrays.asList does not support.
        mHosts = copyHosts(Arrays.asList(hosts));
        mHost = hosts[0];
        // Passing -1 allows one switch per extra host, e.g. three hosts give maxSwitchTimes 2.
        setMaxSwitchTimes(-1);
    }

    /**
     * Returns a new ArrayList holding the same elements in the same order, so rotating mHosts
     * leaves the caller's list untouched.
     */
    private List<String> copyHosts(List<String> hosts) {

        List<String> urls = new ArrayList<>();
        urls.addAll(hosts);
        return urls;
    }

    /**
     * 请求体
     *
     * @param switchTimes 最大切换次数，负数时为地址数量-1，正数时不超过地址数量的3倍
     * @param hosts       请求地址列表，第一个为当前使用的地址
     */
    public Request(int switchTimes, String... hosts) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        currentTimes = 0;
        isMultipart = false;
        canCallStart = true;
        needSign = true;
        unSignParams = new ArrayList<>();
        if (hosts == null || hosts.length < 1) {
            return;
        }
        mHosts = copyHosts(Arrays.asList(hosts));
        mHost = hosts[0];
        setMaxSwitchTimes(switchTimes);
    }

    /**
     * Same setup as the varargs form; the first list element becomes the active host, and
     * switching is limited to size minus one.
     */
    public Request(List<String> hosts) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        currentTimes = 0;
        isMultipart = false;
        canCallStart = true;
        needSign = true;
        unSignParams = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        mHosts = copyHosts(hosts);
        mHost = hosts.get(0);
        setMaxSwitchTimes(-1);
    }

    /**
     * Like the list constructor, but the switch limit comes from switchTimes under the rules of
     * setMaxSwitchTimes.
     */
    public Request(int switchTimes, List<String> hosts) {
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        currentTimes = 0;
        isMultipart = false;
        canCallStart = true;
        needSign = true;
        unSignParams = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            return;
        }

        mHosts = copyHosts(hosts);
        mHost = hosts.get(0);
        setMaxSwitchTimes(switchTimes);
    }

    /**
     * 请求体,只使用一个地址
     *
     * @param host 请求地址
     */
    public Request(String host) {
        // Single-host form: setMaxSwitchTimes is never called, so maxSwitchTimes stays 0 and any
        // failure goes straight to onError without a switch.
        mParams = new HashMap<>();
        mHeaders = new HashMap<>();
        mHosts = new ArrayList<>();
        currentTimes = 0;
        isMultipart = false;
        canCallStart = true;
        needSign = true;
        unSignParams = new ArrayList<>();

        // The host is added without a null check, so a null host becomes both the only list entry
        // and mHost.
        mHosts.add(host);
        this.mHost = host;
    }

    /**
     * 设置请求路径
     */
    public Request setRequestPath(String path) {
        this.mPath = path;
        return this;
    }

    /**
     * 设置request body
     */
    public Request setRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    public Request setHttpClientTag(String tag) {
        this.clientTag = tag;
        return this;
    }

    /**
     * 获取当前请求Request请求使用的WEB方法
     *
     * @return 返回当前请求的方法
     */
    public abstract HttpMethod getMethod();

    /**
     * 生成Request对象(子类实现)
     *
     * @param requestBody 生成的requestBody对象
     * @return 返回对应的请求Request对象
     */
    public abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /**
     * 生成对应的网络请求Body数据，由子类实现
     *
     * @return 返回请求body数据对象
     */
    protected abstract RequestBody generateRequestBody();

    /**
     * 设置请求参数
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 设置请求参数
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setParams(String key, Integer value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 设置请求参数
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setParams(String key, Long value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 设置请求参数
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setParams(String key, Double value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 设置请求参数
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setParams(String key, Float value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 设置请求参数
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setParams(String key, Boolean value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 直接将参数添加到请求参数中
     *
     * @param params 请求参数
     * @return 返回本身
     */
    public Request setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    /**
     * 设置Heard信息
     *
     * @param key   键
     * @param value 值
     * @return 返回本身
     */
    public Request setHeaders(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    /**
     * 直接将参数添加到请求Heard中
     *
     * @param headers 请求Heard
     * @return 返回本身
     */
    public Request setHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
        return this;
    }

    /**
     * 直接将参数添加到请求Heard中
     *
     * @param builder 自定义的请求Heard构造器
     * @return 返回本身
     */
    public Request setHeaders(HeadersBuilder builder) {
        mHeaders.putAll(builder.buildHeaders());
        return this;
    }

    /**
     * 删除指定的参数
     *
     * @param key 请求参数对应的KEY
     * @return 返回本身
     */
    public Request removeParams(String key) {
        mParams.remove(key);
        return this;
    }

    /**
     * 删除指定的Header
     *
     * @param key 请求Header对应的KEY
     * @return 返回本身
     */
    public Request removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    /**
     * 清空所有参数
     *
     * @return 返回本身
     */
    public Request removeAllParams() {
        mParams.clear();
        return this;
    }

    /**
     * 清空所有Header
     *
     * @return 返回本身
     */
    public Request removeAllHeaders() {
        mHeaders.clear();
        return this;
    }

    /**
     * 设置最大切换次数，仅在有多个地址时生效
     * 1）传入负数，切换次数为地址个数-1
     * 2）传入正数，切换指定的次数，最多为地址个数的3倍
     * 3）传入0，不做修改
     *
     * @param maxSwitch 最大切换次数
     * @return 返回本身
     */
    public Request setMaxSwitchTimes(int maxSwitch) {
        // Both branches need a non-empty mHost and at least two hosts; a value of 0, or a single
        // host, leaves the current maxSwitchTimes unchanged.
        if (maxSwitch < 0 && !mHost.isEmpty() && mHosts.size() > 1) {//负数且多于1个地址时
            maxSwitchTimes = mHosts.size() - 1;
        } else if (maxSwitch > 0 && !mHost.isEmpty() && mHosts.size() > 1) {
            // Positive values are capped at three full rounds, e.g. 10 with three hosts gives
            // min(10, 9) = 9.
            maxSwitchTimes = Math.min(maxSwitch, MAX_SWITCH_TIMES * mHosts.size());
        }
        return this;
    }

    /**
     * 设置是否为 Multipart 请求
     *
     * @param isMultipart 是否为Multipart
     * @return 返回本身
     */
    public Request isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    /**
     * 设置请求的TAG
     *
     * @param tag 作为请求的TAG标识，可以为字符串和对象
     * @return 返回本身
     */
    public Request tag(Object tag) {
        this.mTag = tag;
        return this;
    }

    /**
     * 设置超时时间（秒），不大于0时使用默认的5秒
     *
     * @param timeout 超时时间
     * @return 本身
     */
    public Request setTimeout(long timeout) {
        this.customTimeout = timeout;
        return this;
    }

    public Request setProbePath(String probePath) {
        this.mProbePath = probePath;
        return this;
    }

    private void setCommonParams() {
        // original_domain is written only if absent, so on retries it keeps the host of the first
        // attempt instead of the host now in use.
        if (!mParams.containsKey("original_domain")) {
            mParams.put("original_domain", mHost);
        }
        // Overwritten on every sign() call, so each retry sends the current switch count, e.g. 1
        // after the first switch.
        mParams.put("domain_switch_count", currentTimes);
    }

    public void isNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    /**
     * A null or empty argument keeps the previous list; otherwise the list becomes a fixed-size
     * view of the array.
     */
    public void setUnSignParams(String... params) {
        if (params != null) {
            if (params.length > 0) {
                unSignParams = Arrays.asList(params);
            }
        }
    }

    /**
     * 设置参数是否已编码
     */
    public Request setAlreadyEncoded(boolean isEncoded) {
        this.alreadyEncoded = isEncoded;

        return this;
    }

    /**
     * 获取当前请求的状态
     *
     * @return 请求状态 {@link SwitchState}
     */
    final SwitchState getSwitchState(boolean callSuccess) {
        // Failure always maps to ALL_FAILED; success maps to SWITCHED if at least one switch
        // happened, else to NO_SWITCH.
        if (!callSuccess || currentTimes >= 1) {
            return callSuccess ? SwitchState.SWITCHED : SwitchState.ALL_FAILED;
        }
        return SwitchState.NO_SWITCH;
    }

    /**
     * Rotates the list by one: with [A, B, C] and mHost A, the list becomes [B, C, A] and mHost
     * becomes B.
     */
    private void moveToNextHost() {
        try {
            // Any exception, such as an empty list making get(0) fail, is swallowed and leaves
            // mHost at its last value.
            mHosts.add(mHost);
            mHosts.remove(0);
            mHost = mHosts.get(0);
        } catch (Exception e) {

        }
    }

    /**
     * 尝试切换到下一个地址，探测可用后重新请求
     *
     * @param callback 请求回调接口
     */
    final void switchLine(final okhttp3.Request okHttpRequest,
                          final Callback callback, final HttpException ex) {
        // When switching is disabled or used up, the error is reported with ALL_FAILED and the
        // chain ends here.
        if (maxSwitchTimes < 1 || currentTimes >= maxSwitchTimes) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(okHttpRequest, ex);
                    boolean callSuccess = false;
                    callback.switchLines(mHosts, getSwitchState(callSuccess));
                    callback.onFinish();
                }
            });
            return;

        }

        // The counter is raised before probing, so a failed probe that recurses into switchLine
        // counts as a used switch too.
        currentTimes++;
        canCallStart = false;
        moveToNextHost();
        // The probe targets the host that moveToNextHost has just made current.
        ProbeRequest probeReq = new ProbeRequest(mHost, mProbePath);
        probeReq.setProbeCallback(new ProbeRequest.ProbeCallback() {
            @Override
            public void onCallback(boolean available) {
                // An available host gets a full new execute with the same callback, which rebuilds
                // the okhttp3 request for the new mHost; an unavailable one moves on to the next
                // host.
                if (available) {
                    execute(callback);
                } else {
                    switchLine(okHttpRequest, callback, ex);
                }
            }
        });

        probeReq.probe();
    }

    /**
     * 检查签名有效性
     *
     * @return boolean 返回true 验证成功，false 验证失败
     */
    public boolean checkCodeAndSign(Response response,
                                    final Callback callback) {
        //判断path是否是需要验签的地址
        String reqPath = response.request().url().url().getPath();
        // Verification runs only for OK status codes on paths listed by HttpClientUtils; every
        // other response passes through and true is returned.
        if (HttpUtils.httpOk(response.code())
                && HttpClientUtils.getInstance().getNeedVerifySignPaths().contains(reqPath)) {
            Headers headers = response.headers();
            String xSignError = headers.get("X-Sign-Error-Msg");
            String xSignCode = headers.get("X-Sign");
            // A missing X-Sign header or the value "-1" fails with code 6, using the server's
            // X-Sign-Error-Msg text when one is present.
            if (TextUtils.isEmpty(xSignCode) || xSignCode.equals("-1")) {
                onCheckSignFail(callback, response.request(),
                        new HttpException(null, TextUtils.isEmpty(xSignError)? "响应签名不匹配":xSignError, 6));

                return false;
            }

            byte[] bodyBytes = null;
            try {
                // Loads the full body into the source buffer, then reads a clone, so the body
                // stays unread for the convertResponse call that runs after this check.
                response.body().source().request(Long.MAX_VALUE);
                bodyBytes = response.body().source().buffer().clone().readByteArray();
            } catch (IOException e) {
                // 读取失败时按请求与响应不匹配处理
            }

            if (bodyBytes != null) {

                BaseResponse baseResponse = null;
                InputStreamReader reader = null;
                ByteArrayInputStream input = null;
                try {
                    input = new ByteArrayInputStream(bodyBytes);
                    reader = new InputStreamReader(input);
                    // A body that cannot be parsed leaves baseResponse null, which the nonce check
                    // below treats as a mismatch with code 7.
                    baseResponse = new Gson().fromJson(reader, BaseResponse.class);
                } catch (Exception e) {
                    // 解析失败时按请求与响应不匹配处理
                } finally {
                    IoUtils.close(reader);
                    IoUtils.close(input);
                }

                //判断返回的数据跟请求是否一致
                String nonce = response.request().header("X-Nonce");
                // The X-Nonce that execute added to the request must match the nonce field of the
                // response body, tying this response to this request.
                if(TextUtils.isEmpty(nonce) || baseResponse == null || !nonce.equals( baseResponse.nonce)){
                    onCheckSignFail(callback, response.request(),
                            new HttpException(null, "请求与响应不匹配", 7));
                    return false;
                }

                String method = "md5";
                try {
                    MessageDigest messageDigest = MessageDigest
                            .getInstance(method);
                    // The expected signature is the MD5 of the raw body bytes, as hex, reversed,
                    // then encrypted with VerifySignAESUtils keyed by the app key.
                    byte[] digest = messageDigest.digest(bodyBytes);
                    String digestHex = DigestUtils.toHexString(digest);
                    digestHex = new StringBuffer(digestHex).reverse().toString();


                    String value = VerifySignAESUtils.getInstance(HttpClientUtils.getInstance().getAppKey()).encrypt(digestHex);
                    //验证签名是否一致
                    if (!TextUtils.isEmpty(xSignCode) && xSignCode.equals(value)) {
                        // Only an exact match with X-Sign returns true; every other path below
                        // reports code 6 and returns false.
                        return true;
                    }

                } catch (Exception e) {
                    // Checked exceptions from the digest or cipher are only printed; control then
                    // falls through to the code 6 failure below.
                    e.printStackTrace();
                } catch (Throwable t) {
                    // A Throwable that is not an Exception still notifies the callback before it
                    // is rethrown to the OkHttp thread.
                    onCheckSignFail(callback, response.request(),
                            new HttpException(null, "响应签名不匹配", 6));
                    throw t;
                }
                onCheckSignFail(callback, response.request(),
                        new HttpException(null, "响应签名不匹配", 6));
                return false;
            } else {
                onCheckSignFail(callback, response.request(),
                        new HttpException(null, "请求与响应不匹配", 7));
                return false;
            }
        }
        // Reached for unverified paths and non-OK statuses, so those responses go on to the status
        // handling in execute.
        return true;
    }

    public void onCheckSignFail(
            final Callback callback,
            final okhttp3.Request okHttpRequest,
            final HttpException ex){
        // Ends the call with onError and onFinish, without calling switchLines, and the response
        // is not retried on another host.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(okHttpRequest, ex);
                callback.onFinish();
            }
        });
    }

    /**
     * Only adds the common domain params; it is called from execute only for a StringCallback.
     */
    private void sign() {
        setCommonParams();
    }

    /**
     * 执行实际的请求任务
     *
     * @param callback 请求结果回调
     */
    public void execute(final Callback callback) {


        // An invalid host counts as a failed attempt: onStart is posted if still allowed, and
        // switchLine may try the next host.
        Exception checkUrlException = HttpUtils.checkUrl(mHost);
        if (null != checkUrlException) {// 检查URL是否合法
            if (canCallStart) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
            // A null request is passed because none was built for this host.
            switchLine(null, callback, new HttpException(checkUrlException, "unexpected url:" + mHost));
            return;
        }

        // original_domain and domain_switch_count are added only when the callback is a
        // StringCallback.
        if (callback instanceof StringCallback) {
            sign();
        }

        // A fresh random X-Nonce is set for paths that need verification, replacing any earlier
        // value, so each retry carries a new nonce.
        if (HttpClientUtils.getInstance().getNeedVerifySignPaths().contains(mPath)) {
            this.setHeaders("X-Nonce", String.valueOf(new SecureRandom().nextInt()));
        }
        //生成OkHttp的Request对象
        final okhttp3.Request finalRequest = generateRequest(generateRequestBody());
        // After the first switch, canCallStart is false, so onStart is posted only for the first
        // attempt of a chain.
        if (canCallStart) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }

        // The client for clientTag is copied through newBuilder with the timeouts below, so the
        // shared client's settings stay as they are.
        OkHttpClient httpClient = HttpConfig.getInstance().getHttpClient(clientTag);
        //  设置 Timeout
        httpClient
                .newBuilder()
                .connectTimeout(customTimeout > 0 ? customTimeout : 5, TimeUnit.SECONDS)
                .readTimeout(customTimeout > 0 ? customTimeout : 5, TimeUnit.SECONDS)
                .writeTimeout(customTimeout > 0 ? customTimeout : 5, TimeUnit.SECONDS)
                .build()
                .newCall(finalRequest)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Bitmap requests never switch host on network failure; they report the
                        // error and finish without calling switchLines.
                        if (callback instanceof BitmapCallback) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(finalRequest, HttpException.handleException(e));
                                    callback.onFinish();
                                }
                            });
                        } else {
                            // A message containing "canceled" ends the chain with ALL_FAILED
                            // instead of trying another host.
                            if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpException ex = HttpException.handleException(e);
                                        callback.onError(finalRequest, ex);
                                        boolean callSuccess = false;
                                        callback.switchLines(mHosts, getSwitchState(callSuccess));
                                        callback.onFinish();
                                    }
                                });
                                return;
                            }
                            // Any other IO failure goes to switchLine, which retries on the next
                            // host or reports the final error.
                            switchLine(finalRequest, callback, HttpException.handleException(e));
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // When verification fails, the callback has already been notified, so the
                        // response is only closed here.
                        if (!checkCodeAndSign(response, callback)) {
                            response.close();
                            return;
                        }

                        if (callback instanceof BitmapCallback) {
                            try {
                                Runnable action;
                                // Only responses with content type image/gif or image/jpeg are
                                // converted; any other type closes the body and is reported as a
                                // content type error.
                                if (response.body() != null
                                        && response.body().contentType() != null
                                        && ("image/gif".equals(response.body().contentType().toString())
                                        || "image/jpeg".equals(response.body().contentType().toString()))) {
                                    final Bitmap result = ((BitmapCallback) callback).convertResponse(response);
                                    final int code = response.code();
                                    // A non-OK status or a null bitmap is an error; bitmap results
                                    // always report NO_SWITCH and never retry on another host.
                                    if (!HttpUtils.httpOk(code) || result == null) {
                                        action = new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError(finalRequest, HttpException.handleException(new Exception("state code error:" + code)));
                                                callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                                callback.onFinish();
                                            }
                                        };
                                    } else {
                                        action = new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(finalRequest, result);
                                                callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                                callback.onFinish();
                                            }
                                        };
                                    }
                                } else {
                                    // The body is closed here because it is not converted on this
                                    // path.
                                    if (response.body() != null) {
                                        response.body().close();
                                    }
                                    action = new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onError(finalRequest, HttpException.handleException(new Exception("content type error")));
                                            callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                            callback.onFinish();
                                        }
                                    };
                                }
                                HttpUtils.runOnUiThread(action);
                            } catch (final Throwable e) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(finalRequest, HttpException.handleException(e));
                                        callback.switchLines(mHosts, SwitchState.NO_SWITCH);
                                        callback.onFinish();
                                    }
                                });
                            }

                        } else if (callback instanceof JsonCallback) {
                            try {
                                // The body is converted before the status is checked, so a
                                // conversion error on an error status also ends up in the
                                // switchLine call in the catch.
                                final Object bean = callback.convertResponse(response);
                                final int code = response.code();
                                // A non-OK status triggers a host switch, not an immediate error,
                                // until the switch limit is reached.
                                if (!HttpUtils.httpOk(code)) {
                                    switchLine(finalRequest, callback,
                                            new HttpException(new Exception("state code error"), "state code error", code));
                                } else {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(finalRequest, bean);
                                            boolean callSuccess = true;
                                            callback.switchLines(mHosts, getSwitchState(callSuccess));
                                            callback.onFinish();
                                        }
                                    });
                                    // onSuccessAsync is called directly on the thread that
                                    // delivers the response, not through runOnUiThread.
                                    callback.onSuccessAsync(finalRequest, bean);
                                }
                            } catch (final Throwable e) {
                                switchLine(finalRequest, callback, HttpException.handleException(e));
                            }
                        } else {
                            try {
                                // A null result from convertResponse throws on toString, and the
                                // catch below sends that to switchLine like any other failure.
                                String responseBody = callback.convertResponse(response).toString();
                                final int code = response.code();
                                if (!HttpUtils.httpOk(code)) {
                                    switchLine(finalRequest, callback,
                                            new HttpException(new Exception("state code error"), "state code error", code));
                                } else {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(finalRequest, responseBody);
                                            boolean callSuccess = true;
                                            callback.switchLines(mHosts, getSwitchState(callSuccess));
                                            callback.onFinish();
                                        }
                                    });
                                    // Like the JSON branch, the string result reaches
                                    // onSuccessAsync on the delivery thread and onSuccess through
                                    // runOnUiThread.
                                    callback.onSuccessAsync(finalRequest, responseBody);
                                }
                            } catch (final Throwable e) {
                                switchLine(finalRequest, callback, HttpException.handleException(e));
                            }
                        }
                    }
                });
    }
}
