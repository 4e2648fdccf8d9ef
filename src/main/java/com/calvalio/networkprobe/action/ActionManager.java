/*
 * ProbeAction runs on a worker thread. It reads the cached addresses from CacheManager, probes
 * them one after another and posts each record, then the whole list, to the main thread through
 * the listener. The cancelled flag is shared between the thread that calls cancel and the worker.
 * run checks it before each address, and every posted callback checks it again on the main thread,
 * so nothing reaches the listener once cancel has been called.
 */
package com.calvalio.networkprobe.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the probe actions. Each probes every cached address in turn:
 * type 0 resolves its host, type 1 connects to its host and port, type 2 requests its url,
 * type 3 does all three (the full probe).
 */
public class ActionManager {

    public static final int TYPE_DNS = 0;
    public static final int TYPE_CONNECT = 1;
    public static final int TYPE_HTTP = 2;
    public static final int TYPE_FULL = 3;

    /**
     * Applied to the TCP connect and to the HTTP connect and read separately, so one full probe
     * can wait 15 s on these steps alone.
     */
    private static final int TIMEOUT_MS = 5000;

    public static IAction createAction(Context context, int type, OnProbeListener listener) {
        // The application context keeps the action, which runs on a worker thread, from holding a
        // caller's Activity.
        return new ProbeAction(context.getApplicationContext(), type, listener);
    }

    private static class ProbeAction implements IAction {

        private static final String TAG = "ProbeAction";
        /**
         * Bound to the main looper, so every listener call runs on the main thread whatever thread
         * run is on.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final int type;
        private final OnProbeListener listener;
        /**
         * volatile so a cancel from the main thread is seen by the worker loop and by callbacks
         * already posted.
         */
        private volatile boolean cancelled;

        ProbeAction(Context context, int type, OnProbeListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            List<AddressBean> addresses = CacheManager.getProbeAddresses(context);
            // No cache and an unreadable cache both give an empty list, so both end in onError and
            // onComplete is never called.
            if (addresses.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("can not get config");
                    }
                });
                return;
            }
            final List<ProbeRecordBean> records = new ArrayList<ProbeRecordBean>();
            for (AddressBean address : addresses) {
                // Checked only between hosts. A cancelled run returns without onComplete, and the
                // record of a probe that was already running is dropped by post.
                if (cancelled) {
                    return;
                }
                final ProbeRecordBean record = probe(address);
                LogUtil.d(TAG, record.host + " " + record.result + " " + record.msg);
                records.add(record);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProbeOneHostFinish(record);
                    }
                });
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(records);
                }
            });
        }

        /**
         * The flag is read when the callback runs, not when it is posted, so callbacks queued
         * before cancel are dropped too.
         */
        private void post(final Runnable callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        callback.run();
                    }
                }
            });
        }

        private ProbeRecordBean probe(AddressBean address) {
            ProbeRecordBean record = new ProbeRecordBean();
            record.host = address.url;
            StringBuilder msg = new StringBuilder();
            // Names the check in progress for the failure message; an unknown host gives "DNS
            // failed: ..." with result false. host stays the raw url string when the URL itself
            // cannot be parsed.
            String step = "URL";
            try {
                URL url = new URL(address.url);
                record.host = url.getAuthority();
                if (type == TYPE_DNS || type == TYPE_FULL) {
                    step = "DNS";
                    long start = System.currentTimeMillis();
                    InetAddress inetAddress = InetAddress.getByName(url.getHost());
                    add(msg, "DNS " + inetAddress.getHostAddress() + " " + since(start) + "ms");
                }
                if (type == TYPE_CONNECT || type == TYPE_FULL) {
                    step = "TCP";
                    long start = System.currentTimeMillis();
                    Socket socket = new Socket();
                    try {
                        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
                        socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT_MS);
                    } finally {
                        socket.close();
                    }
                    add(msg, "TCP " + since(start) + "ms");
                }
                if (type == TYPE_HTTP || type == TYPE_FULL) {
                    step = "HTTP";
                    long start = System.currentTimeMillis();
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    try {
                        // Any response code, including 404 or 500, counts as success here; only an
                        // exception sets result false.
                        add(msg, "HTTP " + connection.getResponseCode() + " " + since(start) + "ms");
                    } finally {
                        connection.disconnect();
                    }
                }
                record.result = true;
            } catch (Exception e) {
                record.result = false;
                // Some exceptions carry no message, so toString supplies at least the exception
                // class.
                add(msg, step + " failed: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
            record.msg = msg.toString();
            return record;
        }

        private static void add(StringBuilder msg, String text) {
            msg.append(msg.length() > 0 ? "; " : "").append(text);
        }

        private static long since(long start) {
            return System.currentTimeMillis() - start;
        }
    }
}
