/*
 * WebView subclass that configures JavaScript, storage, caching and scaling, then installs a
 * client pair backed by one BridgeTiny that carries messages between page and native code. Page
 * calls are matched by name against the JSBridgeHandler map filled through addHandlerLocal or
 * getLocalMessageHandlers, and native-to-page calls go through callHandler to BridgeTiny. init
 * must run before setWebViewClient, setClientCallback, callHandler or destroy, since they use
 * objects it creates. The one-argument constructor runs init at once; inflated views run it in
 * onFinishInflate, which also adds kvRead and kvWrite handlers.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView implements IWebView {

    private String TAG = "BridgeWebView";

    /**
     * Keyed by handler name; registering a name again replaces the earlier handler.
     */
    private Map<String, JSBridgeHandler> mLocalMessageHandlers = new HashMap<>();
    /**
     * Kept for setWebScale, which asks it for the window service.
     */
    private Context mContext;

    /**
     * Created in init and shared by both clients; destroy frees its memory.
     */
    private BridgeTiny bridgeTiny;
    private BridgeWebViewClient mClient;
    private BridgeWebViewChromeClient mChromeClient;

    public BridgeWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The inflation constructors defer init to onFinishInflate, so settings, bridge and clients do
     * not exist until inflation completes.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        // Handlers already put under these names are kept, so only missing kv handlers are added.
        if (!getLocalMessageHandlers().containsKey(KVReadBridgeHandler.TAG)) {
            getLocalMessageHandlers().put(KVReadBridgeHandler.TAG, new KVReadBridgeHandler());
        }
        if (!getLocalMessageHandlers().containsKey("kvWrite")) {
            getLocalMessageHandlers().put("kvWrite", new KVWriteBridgeHandler());
        }
    }

    private void init() {
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setDisplayZoomControls(false);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setSupportMultipleWindows(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        // 应用可以有缓存
        this.getSettings().setAppCacheEnabled(true);
        // 自动缓存
        this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // setWebContentsDebuggingEnabled is static, so in debug mode it turns on content debugging
        // for every WebView in the process, from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && JSBridge.INSTANCE.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // LOLLIPOP以上允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking them all.
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // JellyBean（4.2)以上允许无手势自动播放媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        this.setHorizontalScrollBarEnabled(false);//水平不显示小方块

        // The bridge must exist before the clients that take it, and the super setters are used
        // because the overridden setWebViewClient below would hand mClient to itself.
        bridgeTiny = new BridgeTiny(this);
        mClient = new BridgeWebViewClient(this,bridgeTiny);
        mChromeClient = new BridgeWebViewChromeClient(this,bridgeTiny);
        setWebScale(this,this.getSettings());
        super.setWebViewClient(mClient);
        super.setWebChromeClient(mChromeClient);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The outside client goes to mClient instead of replacing it, so the bridge client stays
        // installed on the WebView.
        mClient.setWebViewClient(client);
    }

    public void setClientCallback(ClientCallback callback) {
        mClient.setWebViewClientCallback(callback);
    }

    @Override
    public void destroy() {
        // 释放资源
        super.destroy();
        // The WebView is torn down first, then the bridge releases its memory.
        bridgeTiny.freeMemory();
    }

    @Override
    public void addHandlerLocal(String handlerName, JSBridgeHandler handler) {
        mLocalMessageHandlers.put(handlerName, handler);
    }

    @Override
    public Map<String, JSBridgeHandler> getLocalMessageHandlers() {
        return mLocalMessageHandlers;
    }

    @Override
    public void evaluateJavascript(String script, Object resultCallback) {
        // Below KitKat the script is not run at all; otherwise resultCallback must be a
        // ValueCallback<String> or the cast throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.evaluateJavascript(script, (ValueCallback<String>)resultCallback);
        }
    }

    @Override
    public void callHandler(String handlerName, Object data, OnBridgeCallback callback) {
        bridgeTiny.callHandler(handlerName,data,callback);
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears; an application context
     * ends in null.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Sets default zoom from screen density and initial scale from display width, leaving WebView
     * defaults untouched when no live Activity backs the view.
     */
    private void setWebScale(WebView webview,WebSettings webSettings){
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = findActivity(webview.getContext());
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // hdpi, xhdpi and tvdpi map to FAR, ldpi to CLOSE, and mdpi plus any other density, such
        // as xxhdpi, to MEDIUM.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        } else {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }
        // Any Throwable here, such as a null window service, is swallowed and leaves the initial
        // scale unset.
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            int width = wm.getDefaultDisplay().getWidth();
            // Checked from widest down: a 720-pixel width gets 190, 480 gets 140, 310 gets 120,
            // and 300 or less gets 100.
            if (width > 650) {
                webview.setInitialScale(190);
            } else if (width > 520) {
                webview.setInitialScale(160);
            } else if (width > 450) {
                webview.setInitialScale(140);
            } else if (width > 300) {
                webview.setInitialScale(120);
            } else {
                webview.setInitialScale(100);
            }
        } catch (Throwable ex) {
        }
    }

}
