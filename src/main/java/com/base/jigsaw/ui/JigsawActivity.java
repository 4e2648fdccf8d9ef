/*
 * Activity that fetches a page description over HTTP, parses it and hands the page to the shared
 * ViewTreeManager for asynchronous loading. onCreate must run before start, since initContentView
 * creates the ViewParser and registers this activity with the manager. start stores pageName and
 * sends a get request. Either callback then passes the body, or null on failure, into load.
 * Exceptions from parsing reach onError, which tracks a jigsaw_error event, removes the page's
 * StringCache entry and finishes the activity.
 */
package com.base.jigsaw.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.Jigsaw;
import com.base.jigsaw.cache.StringCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.BaseEvent;
import com.base.jigsaw.event.EventPool;
import com.base.jigsaw.event.IEvent;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.jigsaw.manager.ViewTreeManager;
import com.base.jigsaw.net.ApiService;
import com.base.jigsaw.parser.TrackData;
import com.base.jigsaw.parser.ViewParser;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class JigsawActivity extends BaseActivity implements IEvent, IJException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, String> data;
    public IRequest iRequest;
    /**
     * Starts as "", but start stores the caller's value unchanged, so it can become null; onError
     * then skips the cache removal.
     */
    public String pageName = "";
    public ViewTreeManager viewManager;
    public ViewParser viewParser;

    private void initContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.viewManager = ViewTreeManager.getInstance();
        // Registers this activity, through its IJException interface, with the shared manager.
        this.viewManager.setException(this);
        this.viewParser = new ViewParser();
    }

    private void initViewOption() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reloads with the current config and pageName without a new request or parse; viewManager
        // must already be set, because a null here is not caught.
        loadView(Jigsaw.getInstance().getViewConfig(), this.pageName, this);
    }

    private void load(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2640, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any Exception from the parser or from loadView, such as a null viewParser when
            // onCreate has not run, is caught and sent to onError as
            // JExceptionConstant.getName(1).
            this.viewParser.parser(json);
            loadView(Jigsaw.getInstance().getViewConfig(), this.pageName, this);
        } catch (Exception e) {
            onError(JExceptionConstant.getName(1));
        }
    }

    private void loadView(ViewConfig viewConfig, String pageName, IEvent iEvent) {
        if (PatchProxy.proxy(new Object[]{viewConfig, pageName, iEvent}, this, changeQuickRedirect, false, 2644, new Class[]{ViewConfig.class, String.class, IEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewManager.loadViewAsync(this, viewConfig, pageName, iEvent);
    }

    @Override
    public void callBack(BaseEvent baseEvent) {
    }

    /**
     * An overload taking an int, not an override of the Configuration version; it only reloads the
     * page through initViewOption.
     */
    public void onConfigurationChanged(int orientation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 2641, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        initViewOption();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2635, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        initContentView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // viewManager is assigned only in initContentView, so it is still null if onCreate
        // returned early through the proxy.
        super.onDestroy();
        ViewTreeManager viewTreeManager = this.viewManager;
        if (viewTreeManager != null) {
            viewTreeManager.destroyView();
        }
    }

    @Override
    public void onError(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2642, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reporting, cache removal and finish share one try; an exception in an earlier step skips
        // finish and is swallowed, leaving the activity open.
        try {
            // The message goes into the extra map under the key value, and the event carries the
            // current pageName, which may be null or empty.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("value", message);
            trackData(this, "jigsaw_error", "jigsaw", this.pageName, hashMap);
            if (!TextUtils.isEmpty(this.pageName)) {
                StringCache.getInstance().deleteKey(this.pageName);
            }
            finish();
        } catch (Exception e) {
        }
    }

    public void request(Map<String, Object> params, String host, String api, final IRequest iRequest) {
        if (PatchProxy.proxy(new Object[]{params, host, api, iRequest}, this, changeQuickRedirect, false, 2639, new Class[]{Map.class, String.class, String.class, IRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // Always uses the get method; iRequest must be non-null, since both callbacks call it
        // without a check.
        ApiService.getInstance().request("get", host, api, params, new StringCallback() {
            @Override
            public void onError(Request request, HttpException httpException) {
                if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 2649, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(request, httpException);
                // The caller hears of the failure before load(null) runs, whatever that load then
                // does.
                iRequest.onFailure();
                JigsawActivity.this.load(null);
            }

            @Override
            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2648, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(request, response);
                // The caller is notified before parsing, so onSuccess fires even when the body
                // then fails to parse and the activity finishes through onError.
                iRequest.onSuccess();
                JigsawActivity.this.load(response);
            }
        });
    }

    /**
     * A non-empty map is stored and returned as the same reference; an empty map returns null and
     * keeps the previous data, and a null map throws from isEmpty.
     */
    public Map<String, String> setData(Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2637, new Class[]{Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else if (!map.isEmpty()) {
            this.data = map;
            return this.data;
        } else {
            return null;
        }
    }

    public void start(String pageName, String userId, String host, String api, IRequest iRequest) {
        if (PatchProxy.proxy(new Object[]{pageName, userId, host, api, iRequest}, this, changeQuickRedirect, false, 2638, new Class[]{String.class, String.class, String.class, String.class, IRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writes into the map from Jigsaw.getMap, replacing any values under pageName and userId.
        // Null arguments become "" there and in the start event, while the pageName field keeps
        // the raw value.
        Map<String, Object> map = Jigsaw.getMap();
        this.pageName = pageName;
        map.put("pageName", pageName == null ? "" : pageName);
        map.put("userId", userId == null ? "" : userId);
        request(map, host, api, iRequest);
        trackData(this, "jigsaw_start", "jigsaw", pageName == null ? "" : pageName, null);
    }

    /**
     * Nothing is sent when EventPool has no reportEvent handler, and any exception inside the try
     * is swallowed, so a tracking failure does not reach the caller.
     */
    public static void trackData(Context context, String eventId, String module, String pageName, Map<String, String> extra) {
        if (PatchProxy.proxy(new Object[]{context, eventId, module, pageName, extra}, null, changeQuickRedirect, true, 2646, new Class[]{Context.class, String.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            TrackData trackData = new TrackData();
            trackData.setEventId(eventId);
            trackData.setLogLevel("1");
            trackData.setModule(module);
            trackData.setPageName(pageName);
            trackData.setExtra(extra);
            BaseEvent baseEvent = EventPool.getInstance().getEventMap().get("reportEvent");
            if (baseEvent != null) {
                // The handler receives the context, null as its second argument and the TrackData
                // built above, always with log level "1".
                baseEvent.call(context, null, trackData);
            }
        } catch (Exception e) {
        }
    }
}
