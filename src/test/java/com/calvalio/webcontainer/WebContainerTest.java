/*
 * Opens WebContainerActivity the way a caller would, then plays the page's side of the JavaScript
 * bridge against it. openContainer starts the container with fixed business info and a close
 * listener, checks the launch intent, builds the activity from that intent and keeps its
 * BridgeWebView. pageCalls invokes the registered bridge interface the way page script does and
 * reads the answer back from the last script evaluated on the web view. Other tests call the
 * WebViewClient and WebChromeClient callbacks directly to act as the browser. Each test gets a
 * fresh container, and closed records every close callback.
 */
package com.calvalio.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.jsbridge.BridgeTiny;
import com.calvalio.webcontainer.jsbridge.BridgeWebView;
import com.calvalio.webcontainer.jsbridge.HookActivityResultFragment;
import com.calvalio.webcontainer.jsbridge.JSBridge;
import com.calvalio.webcontainer.outer.WebContainer;
import com.calvalio.webcontainer.outer.WebContainerActivity;
import com.calvalio.webcontainer.outer.WebContainerListener;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.TrackPart;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * Each close callback adds one "closed", so comparing with List.of("closed") asserts exactly
     * one close.
     */
    private final List<String> closed = new ArrayList<>();
    private ActivityController<WebContainerActivity> controller;
    private BridgeWebView page;
    /**
     * Counts calls within a test so that each page call gets its own id, such as "page_1" and then
     * "page_2".
     */
    private int callIds;

    @Before
    public void openContainer() throws Exception {
        // Each getter returns fixed JSON, which the bridge must hand back to the page unchanged.
        BusinessInfo info = new BusinessInfo() {
            @Override public String getUserInfo() { return "{\"uid\":\"42\"}"; }
            @Override public String getGameInfo() { return "{\"game_id\":\"7\"}"; }
            @Override public String getDeviceInfo() { return "{\"os_name\":\"Android\"}"; }
        };
        WebContainer.openWebContainer("h5.example/event", false, Map.of("from", "sdk"), info, new WebContainerListener() {
            @Override public void onWebContainerCloseCallback() { closed.add("closed"); }
            @Override public void onWebContainerAskOpenThirdApp(String data) { }
        });
        // The container is started outside an activity, so the intent is read from the
        // application's record of started activities, and it must carry NEW_TASK, which Android
        // requires for starts from a non-activity context.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup takes the activity through create, start and resume, so the page is already loaded
        // when a test begins.
        controller = Robolectric.buildActivity(WebContainerActivity.class, started).setup();
        // The web view with this id, inside the container's view; shadowOf(page) below inspects
        // what was loaded and evaluated on it.
        page = controller.get().getWebView().findViewById(com.bilibili.overlord.R.id.web_gsc_web_view);
    }

    /** What the page's script gets back from a handler, or null when none answers. */
    private String pageCalls(String handler, String data) throws Exception {
        String id = "page_" + (++callIds);
        // The object the container registered under this interface name; calling callNative on it
        // stands for the page's script calling into the app.
        BridgeTiny bridge = (BridgeTiny) shadowOf(page).getJavascriptInterface(BridgeHandlerController.FormerJavascriptInterfaceName);
        bridge.callNative(handler, data, id);
        // The answer is posted to the main thread, so the looper must run before the evaluated
        // script can be read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // If the last evaluated script does not carry this call's id, no handler answered this
        // call and the method returns null.
        if (script == null || !script.contains("\"" + id + "\"")) {
            return null;
        }
        // Takes the text between "_answer(" (8 characters) and the final ")" and parses it as a
        // JSON array. For example, a script ending in _answer("a","b") gives ["a","b"], and the
        // second element, "b", is returned.
        JSONArray args = new JSONArray("[" + script.substring(script.indexOf("_answer(") + 8, script.length() - 1) + "]");
        return args.getString(1);
    }

    @Test
    public void opensThePageWithItsParamsAndAnswersTheBusinessInfo() throws Exception {
        assertEquals("https://h5.example/event?from=sdk", shadowOf(page).getLastLoadedUrl());
        assertEquals("{\"game_id\":\"7\"}", pageCalls("getGameInfo", ""));
        assertEquals("{\"uid\":\"42\"}", pageCalls("getUserInfo", ""));
        assertEquals("{\"os_name\":\"Android\"}", pageCalls("getDeviceInfo", ""));
        // An unknown handler sends nothing back to the page.
        assertNull(pageCalls("noSuchHandler", ""));
    }

    @Test
    public void theParamsJoinAQueryWhoseValueHoldsAnEscapedAmpersand() {
        WebContainer.open("https://h5.example/event?team=Tom%26Jerry", new WebContainerConfig() {
            @Override public Map extraParams() { return Map.of("from", "sdk"); }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The existing query, including its escaped "%26", is kept as it was, and the param is
        // joined to it with "&" instead of starting a second "?".
        assertEquals("https://h5.example/event?team=Tom%26Jerry&from=sdk", started.getStringExtra("url"));
    }

    @Test
    public void kvWriteThenKvReadRoundTripsThroughTheSdkPreferences() throws Exception {
        assertEquals("{\"status\":\"0\",\"msg\":\"success\"}", pageCalls("kvWrite", "{\"key\":\"level\",\"value\":\"12\"}"));
        // kvWrite stores the value in the "uo_sdk_config_data" preferences, where other SDK code
        // can read it.
        assertEquals("12", RuntimeEnvironment.getApplication()
                .getSharedPreferences("uo_sdk_config_data", Context.MODE_PRIVATE).getString("level", null));
        assertEquals("12", new JSONObject(pageCalls("kvRead", "{\"key\":\"level\"}")).getString("value"));
        // A key that was never written reads back as an empty string, not as null or a missing
        // field.
        assertEquals("", new JSONObject(pageCalls("kvRead", "{\"key\":\"unset\"}")).getString("value"));
    }

    @Test
    public void confirmAndCancelReachTheCallersResultCallback() throws Exception {
        List<String> results = new ArrayList<>();
        BridgeHandlerController.registerGeneralHandler(new BridgeResultCallback() {
            @Override public void onConfirm(String data) { results.add("confirm " + data); }
            @Override public void onCancel(String data) { results.add("cancel " + data); }
        });
        pageCalls("confirm", "{\"gift\":3}");
        pageCalls("cancel", "later");
        // Both page calls reach the registered callback in call order, each with its data
        // unchanged.
        assertEquals(List.of("confirm {\"gift\":3}", "cancel later"), results);
    }

    @Test
    public void reportEventReachesTheTrackerAndRefusesAPartialEvent() throws Exception {
        BaseSDKConnectManager tracker = BaseSDKConnectManager.getInstance();
        tracker.initTrack(RuntimeEnvironment.getApplication(), "https://log.gamesdk.example/collector/admin/config",
                "https://log.gamesdk.example/collector/api/report", "1", "buvid-9", "game-7", "udid-9", "s-2", "ch-1", "m-3", "4", "3.3.4");
        tracker.setSwitchTrack("1", "0");
        String event = "{\"page_name\":\"event\",\"event_id\":\"h5_click\",\"model_name\":\"h5\",\"log_level\":\"2\",\"extra\":{\"btn\":\"ok\"}}";
        // The tracker is switched on before this, so a complete event is accepted at once, before
        // it reaches the server.
        assertEquals("{\"status\":\"0\",\"msg\":\"report event success\"}", pageCalls("report_event", event));
        TrackPart part = server.part(TrackPart.class);
        // The report reaches the server asynchronously, so this drains the looper and sleeps until
        // the server has logged an h5_click event, for up to 60 seconds.
        long end = System.currentTimeMillis() + 60_000;
        while (part.logsOf("h5_click").isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        JsonObject kvs = part.logsOf("h5_click").get(0).getAsJsonObject("kvs");
        assertEquals("event", kvs.get("page_name").getAsString());
        // The event's extra object arrives as a JSON string in the extensions field.
        assertTrue(kvs.get("extensions").getAsString().contains("\"btn\":\"ok\""));
        // An event with only page_name is refused, and the answer carries a msg but no status.
        assertEquals("{\"msg\":\"report event failed\"}", pageCalls("report_event", "{\"page_name\":\"event\"}"));
    }

    @Test
    public void toastShowsTheText() throws Exception {
        pageCalls("toast", "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishWithJsonClosesTheScreenAndTellsTheListener() throws Exception {
        // finishWithJson only finishes the activity. The close callback and the handler cleanup
        // are checked after destroy, where they are expected to happen.
        pageCalls("finishWithJson", "{}");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("closed"), closed);
        // After destroy the bridge no longer holds the container's handlers.
        assertNull(JSBridge.INSTANCE.getHandler("getGameInfo"));
    }

    @Test
    public void backStepsThroughThePageHistoryBeforeClosing() {
        // Two history entries, so the first back press can go back within the page.
        shadowOf(page).pushEntryToHistory("https://h5.example/event?from=sdk");
        shadowOf(page).pushEntryToHistory("https://h5.example/next");
        controller.get().onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(controller.get().isFinishing());
        // The history is now at its first entry, so back closes the container instead.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void closeIconShowsOverTheLoadedPageOnlyWithClosingOnAndClosesTheContainer() {
        // Acts as the browser finishing the page load, which is when the close icon is expected to
        // appear.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://h5.example/event?from=sdk", null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://h5.example/event?from=sdk");
        shadowOf(Looper.getMainLooper()).idle();
        View close = controller.get().findViewById(com.bilibili.overlord.R.id.iv_gsc_close);
        assertTrue(page.isShown());
        assertTrue(close.isShown());
        // Over the page, at its top right.
        ViewGroup parent = (ViewGroup) page.getParent();
        assertSame(parent, close.getParent());
        // A later child of the same parent is drawn over the page.
        assertTrue(parent.indexOfChild(close) > parent.indexOfChild(page));
        // Top at 0 and right edge at the parent's width place the icon in the parent's top-right
        // corner.
        assertEquals(List.of(0, parent.getWidth()), List.of(close.getTop(), close.getRight()));
        assertTrue(close.getWidth() > 0 && parent.getWidth() > close.getWidth());
        close.performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(List.of("closed"), closed);

        // A config with no overrides opens a container that shows no close icon.
        WebContainer.open("h5.example/other", new WebContainerConfig() { });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebContainerActivity noClose = Robolectric.buildActivity(WebContainerActivity.class, started).setup().get();
        assertFalse(noClose.findViewById(com.bilibili.overlord.R.id.iv_gsc_close).isShown());
    }

    @Test
    public void nativeCallsAPageHandlerAndGetsItsAnswer() throws Exception {
        List<String> answers = new ArrayList<>();
        // callHandler evaluates a script on the page that calls the page's "_call(" function with
        // the handler name, the data as JSON and a callback id.
        controller.get().getWebView().callHandler(BridgeHandlerController.FUNCTION_IN_JS, Map.of("n", 1), answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Parses the three "_call(" arguments (6 characters in) as a JSON array: the name, the
        // data and, third, the callback id.
        JSONArray args = new JSONArray("[" + script.substring(script.indexOf("_call(") + 6, script.length() - 1) + "]");
        assertEquals(BridgeHandlerController.FUNCTION_IN_JS, args.getString(0));
        assertEquals("{\"n\":1}", args.getString(1));
        BridgeTiny bridge = (BridgeTiny) shadowOf(page).getJavascriptInterface(BridgeHandlerController.FormerJavascriptInterfaceName);
        // The page answering that callback id; the answer is delivered to the native callback once
        // the looper runs.
        bridge.answer(args.getString(2), "done");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("done"), answers);
    }

    @Test
    public void whitelistedSchemesLeaveThePageForAnAppThatHandlesThem() {
        Activity activity = controller.get();
        Intent wechat = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business"));
        // Registers an app that resolves this exact URI and no other.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(wechat, new android.content.pm.ResolveInfo());
        // Whitelisted URIs are always kept out of the web view, and an activity is started only
        // when some app resolves the URI.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(activity).getNextStartedActivity().getDataString());
        // Neither this unresolved whitelisted URI nor an unlisted scheme starts anything, yet both
        // are still kept from loading in the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://none"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "other://x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLinkToAnotherPageIsLoadedOnlyByTheContainer() {
        // The link is intercepted and loaded again through the container's own loadUrl, so it
        // stays in this web view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://h5.example/next"));
        assertEquals("https://h5.example/next", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void nativeSchemeOpensTheAppThatHandlesIt() throws Exception {
        Activity activity = controller.get();
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://app/1"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, new android.content.pm.ResolveInfo());
        // Only the exact URI registered above resolves, so this call starts nothing.
        pageCalls("native_scheme", "taptap://app/2");
        assertNull(shadowOf(activity).getNextStartedActivity());
        pageCalls("native_scheme", "taptap://app/1");
        assertEquals("taptap://app/1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fileInputGetsTheChosenFile() {
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true takes charge of the callback. The chooser is expected to start the
        // params' intent for a result and route that result through a HookActivityResultFragment.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, params));
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        HookActivityResultFragment hook = (HookActivityResultFragment) controller.get().getFragmentManager()
                .findFragmentByTag(HookActivityResultFragment.TAG);
        // The result is given to the fragment directly, as Android would, and the data URI must
        // reach the callback as a one-element array.
        hook.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals("content://pics/1", chosen.get(0)[0].toString());
    }
}
