/*
 * Opens each SDK screen through the SDK call a game would make, then drives it as a user and the
 * page's script would. `openedPage` takes the activity the SDK started from the game's activity,
 * checks that it is the protocol page and builds it from that intent. `js` then calls the page's
 * registered JavaScript interfaces by reflection, and `dialog` waits for a fragment by tag and
 * type. The main looper is idled or moved on explicitly, so tests can check what has and hasn't
 * happened before a given click or delay. `part` supplies the switches, accounts and close times
 * the screens show.
 */
package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.overlord.R;
import com.elsalio.uo.MainActivity;
import com.elsalio.uo.SplashActivity;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.push.UOPushAuthFragment;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.view.CustomDialog;
import com.obratix.android.uo.widget.CloseAccounConfirmDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.SdkPart;

/**
 * The SDK's own screens, each opened by the SDK call that opens it in the game: the consent page,
 * the protocol pages, the account-closing dialogs, the waiting dialog and the tips dialog (the
 * push-permission dialog: SdkManagerTest). The page's script side is its JavaScript interfaces,
 * called as the page would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest extends SdkTestSupport {

    /** A role name of 40 characters. */
    private static final String HERO = "HeroOfTheNorthernKingdomAndTheSeventhSea";

    /** The protocol page the SDK started from the game's activity, created as the system would. */
    private ActivityController<BSGameProtocolH5Activity> openedPage() throws InterruptedException {
        // The page is started asynchronously, so the test waits until the start is recorded.
        // `getNextStartedActivity` then removes it, which leaves the next call free to find the
        // next page.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BSGameProtocolH5Activity.class.getName(), intent.getComponent().getClassName());
        // `setup()` creates, starts and resumes the page with the intent the SDK sent.
        return Robolectric.buildActivity(BSGameProtocolH5Activity.class, intent).setup();
    }

    private Activity page() throws InterruptedException {
        return openedPage().get();
    }

    private static String document(Activity page) {
        // The page's document is the last URL loaded into its `WebView`.
        return shadowOf((WebView) page.findViewById(R.id.bsgame_privacy_web)).getLastLoadedUrl();
    }

    /** Calls a method of a JavaScript interface the page registered, as the page's script would. */
    private static void js(Activity page, String name, String method, String... args) throws Exception {
        // Every parameter is typed `String`. `getDeclaredMethod` matches the exact count, so a
        // call with no arguments finds the no-argument method. `setAccessible` lets the call go
        // through even if the bridge method or its class isn't public.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.bsgame_privacy_web)).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getDeclaredMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
    }

    private DialogFragment dialog(Activity host, String tag, Class<?> type) throws InterruptedException {
        // The type is checked, not just the tag. The record dialog reuses the tag of the
        // description dialog it follows, and this tells the two apart.
        await(() -> type.isInstance(host.getFragmentManager().findFragmentByTag(tag)));
        return (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(DialogFragment dialog, int id) {
        // Needs the dialog's view to exist already. Callers get the dialog through `dialog()` or
        // idle the looper first.
        dialog.getView().findViewById(id).performClick();
    }

    private Activity agreedConsentPage() throws Exception {
        // Both switches at 1 make init open the consent page before it reports anything.
        part.privacyUrlSwitch = 1;
        part.privacyPopSwitch = 1;
        sdk.init(activity, callback);
        Activity page = page();
        assertEquals(server.url() + "/uosdk_privacy/h5/?updateProtocol=0&privacyProtocol=1&userProtocol=0&game_id=7301&version=1",
                document(page));
        // A floating card that the page sizes itself: 310 x 480 dp upright.
        android.view.ViewGroup.LayoutParams card = page.findViewById(R.id.bsgame_protocol_root).getLayoutParams();
        assertEquals(List.of(310, 480), List.of(card.width, card.height));
        // Tells the page its script and DOM are ready, as the page would before the user answers.
        js(page, "JSShakeBridge", "onJSAndDomReady");
        return page;
    }

    @Test
    public void consentPageOpensDuringInitAndItsAgreeContinuesInit() throws Exception {
        Activity page = agreedConsentPage();
        // Init is held open while the consent page is showing: running every queued task still
        // produces no callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // Type 1 is agree. The page finishes and init goes on to success.
        js(page, "BiliJsObject", "finishWithJson", "{\"type\":1}");
        assertTrue(page.isFinishing());
        await(() -> !events.isEmpty());
        assertEquals(List.of("success"), events);
    }

    @Test
    public void consentPageRefuseEndsTheApp() throws Exception {
        Activity page = agreedConsentPage();
        // Type 0 is refuse. The page finishes and no init callback follows.
        js(page, "BiliJsObject", "finishWithJson", "{\"type\":0}");
        assertTrue(page.isFinishing());
        // The process ends 600 ms later (System.exit); the clock is not moved on to it here. (Last,
        // not next: replies of init's background requests may be queued before it.)
        assertEquals(SystemClock.uptimeMillis() + 600,
                shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
        // Idling runs only tasks already due, so the exit 600 ms later doesn't run. Init never
        // reports.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void userAndPrivacyProtocolsOpenThePageOnTheirDocuments() throws Exception {
        init();
        // The user protocol opens on the custom document. `JSShakeBridge.close` with type 3
        // finishes the page.
        sdk.showUserProtocol(activity);
        Activity page = page();
        assertEquals("https://game.vendor.example/uosdk_privacy_custom/h5/?game_id=7301&userProtocol=1", document(page));
        js(page, "JSShakeBridge", "close", "{\"type\":3}");
        assertTrue(page.isFinishing());

        sdk.showPrivacyProtocol(activity);
        page = page();
        assertEquals("https://game.vendor.example/uosdk_privacy_custom/h5/?game_id=7301&privacyProtocol=1", document(page));
        // Opened by the game, the page can be left with BACK.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorBeforeTheEndOfLoadingCoversTheLoading() throws Exception {
        init();
        sdk.showUserProtocol(activity);
        Activity page = page();
        WebView web = page.findViewById(R.id.bsgame_privacy_web);
        // Progress 40 means loading hasn't ended when the 404 title arrives. The error view must
        // then be drawn over the loading container, which is still shown.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        shadowOf(Looper.getMainLooper()).idle();
        View loading = page.findViewById(R.id.bsgame_privacy_protocol_loading_container);
        assertTrue(loading.isShown());
        assertCovers(page.findViewById(R.id.bsgame_privacy_protocol_error), loading);
        assertTrue(page.findViewById(R.id.tv_common_refresh).isShown());
    }

    @Test
    public void theHandshakeWaitCountsFromTheRetryAndEndsWithThePage() throws Exception {
        List<Object> results = new ArrayList<>();
        // Records every value `ProtocolObserver` reports, so the test can check that the page
        // reports none.
        ProtocolObserver.getInstance().addObserver((observable, value) -> results.add(value));
        init();
        sdk.showUserProtocol(activity);
        ActivityController<BSGameProtocolH5Activity> page = openedPage();
        WebView web = page.get().findViewById(R.id.bsgame_privacy_web);
        // The page fails to load; 6 s later the user retries, so the 10 s wait starts anew.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.get().findViewById(R.id.tv_common_refresh).performClick();
        // The page has now been up 12 s, more than the 10 s wait, but only 6 s since the retry. It
        // stays open only because the wait restarts at the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(page.get().isFinishing());
        // Left with BACK before its script is ready, the page reports nothing later.
        page.get().onBackPressed();
        // Destroying the page, then running 10 s more, checks that no delayed report fires after
        // it is gone.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(results.toString(), results.isEmpty());
    }

    @Test
    public void initEndsOnceWhenThePushDialogIsMadeAnewWithItsActivity() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Notifications off make init show the push permission dialog.
        shadowOf(game.get().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        sdk.init(game.get(), callback);
        await(() -> game.get().getFragmentManager().findFragmentByTag(UOPushAuthFragment.TAG) != null);
        // A rotation makes the activity and its dialog anew (the dialog that goes hands init on);
        // then the user closes the new dialog.
        game.recreate();
        await(() -> game.get().getFragmentManager().findFragmentByTag(UOPushAuthFragment.TAG) != null);
        DialogFragment push = (DialogFragment) game.get().getFragmentManager().findFragmentByTag(UOPushAuthFragment.TAG);
        click(push, R.id.img_close);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one success: the dialog recreated with the activity and the one it replaced must
        // not both end init.
        assertEquals(List.of("success"), events);
    }

    @Test
    public void aSplashPausedAndResumedStartsTheGameOnceAfterItsImage() throws Exception {
        // The user leaves and comes back while the image is still being read.
        List<Runnable> reading = new ArrayList<>();
        // `AsyncTask` work is collected instead of run, so the pause and resume happen while the
        // image read is still pending. The executor is reset before the collected work runs.
        ShadowPausedAsyncTask.overrideExecutor(reading::add);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().resume();
        ShadowPausedAsyncTask.overrideExecutor(null);
        reading.forEach(Runnable::run);
        List<String> started = new ArrayList<>();
        // Thirty steps of 100 ms give 3 s of main looper time. Every activity started along the
        // way is collected, and there must be exactly one `MainActivity`.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
        }
        assertEquals(List.of(MainActivity.class.getName()), started);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so that a long name overflows
    public void closingAnAccountWalksTheChainToTheListener() throws Exception {
        init();
        User u = login();
        // Two roles are passed. The first has a 40-character name, and the second has an empty
        // time, which must hide its time field.
        sdk.closeAccountWithUserInfo("[{\"role_name\":\"" + HERO + "\",\"server_name\":\"Seven\",\"level\":\"12\",\"time\":\"2024-05-01\"},"
                + "{\"role_name\":\"Mage\",\"server_name\":\"Eight\",\"level\":\"3\",\"time\":\"\"}]", callback);

        DialogFragment desc = dialog(activity, "CloseAccountDescDialogFragment", DialogFragment.class);
        // The description text is filled in later with the user's id, so the test waits for the
        // full sentence.
        await(() -> text(desc.getView(), R.id.bsgame_account_unregister_desc).equals("账号" + u.userID + "注销后，其游戏数据将被清除，且无法恢复。"));
        click(desc, R.id.tc_bsgame_account_unregister_apply);

        Activity page = page();
        // Applying opens the protocol page on the account-closing document. Agreeing with type 1
        // moves on to the record dialog.
        assertEquals("https://game.vendor.example/uosdk_privacy/h5/?game_id=7301&acctclose=1&version=1", document(page));
        js(page, "BiliJsObject", "finishWithJson", "{\"type\":1}");
        assertTrue(page.isFinishing());

        DialogFragment record = dialog(activity, "CloseAccountDescDialogFragment",
                com.obratix.android.uo.widget.CloseAccountRecordDialogFragment.class);
        ListView roles = record.getView().findViewById(R.id.lv_bsgame_account_unregister_game_record);
        ListAdapter adapter = roles.getAdapter();
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, roles);
        assertEquals(HERO + " Seven 12 2024-05-01", text(first, R.id.bsgame_account_unregister_game_role_name) + " "
                + text(first, R.id.bsgame_account_unregister_game_role_server) + " "
                + text(first, R.id.bsgame_account_unregister_game_role_level) + " "
                + text(first, R.id.bsgame_account_unregister_game_role_time));
        assertEquals(View.GONE, adapter.getView(1, null, roles).findViewById(R.id.bsgame_account_unregister_game_role_time).getVisibility());
        // The long name ends in "…" on one line; the other fields keep their room in the row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = roles.getChildAt(0);
        TextView name = row.findViewById(R.id.bsgame_account_unregister_game_role_name);
        assertEquals(1, name.getLineCount());
        assertTrue(name.getLayout().getEllipsisCount(0) > 0);
        for (int id : new int[]{R.id.bsgame_account_unregister_game_role_server, R.id.bsgame_account_unregister_game_role_time,
                R.id.bsgame_account_unregister_game_role_server_point}) {
            TextView field = row.findViewById(id);
            assertEquals(1, field.getLineCount());
            // A field at least as wide as its measured text isn't cut short. Its right edge must
            // also stay inside the list's padding.
            assertTrue(field.getWidth() >= (int) field.getPaint().measureText(field.getText().toString()));
            assertTrue(field.getRight() <= roles.getWidth() - roles.getPaddingRight());
        }
        // Abandon on the record dialog opens the confirm dialog. The same button id on the confirm
        // dialog confirms the closing.
        click(record, R.id.tv_bsgame_account_unregister_record_abandon);

        DialogFragment confirm = dialog(activity, "CloseAccounConfirmDialogFragment", DialogFragment.class);
        click(confirm, R.id.tv_bsgame_account_unregister_record_abandon);

        DialogFragment ending = dialog(activity, "CloseAccountEndingDialogFragment", DialogFragment.class);
        SdkPart.Account account = part.account(u.userID);
        // Confirming makes the server set the account's close time before the ending dialog is
        // answered.
        assertTrue(account.closeTime > 0);
        assertEquals("账号将于15天后注销", text(ending.getView(), R.id.bsgame_account_unregister_ending_warning));
        // The game's callback waits until continue is clicked on the ending dialog.
        assertTrue(events.isEmpty());
        click(ending, R.id.bsgame_account_unregister_ending_continue);

        assertEquals(List.of("success"), events);
        JSONObject data = new JSONObject(result.get().getString("data"));
        assertEquals(account.closeTime, data.getLong("close_time"));
        // The voucher is "V", then the user id, then the apply time. For example, user "42" with
        // apply time 900 gives "V42900".
        assertEquals("V" + u.userID + account.applyTime, data.getString("voucher_no"));
        assertTrue(data.getBoolean("enabled"));
    }

    @Test
    public void aClosingConfirmDialogMadeAnewClosesOnItsButtons() throws Exception {
        // After a rotation the platform makes the dialog anew through its no-arg constructor.
        for (int id : new int[]{R.id.tv_bsgame_account_unregister_record_abandon, R.id.iv_bsgame_title_back}) {
            // Each button is tried on a fresh dialog built with the no-argument constructor, the
            // way the platform rebuilds it. Both buttons must dismiss it.
            DialogFragment confirm = new CloseAccounConfirmDialogFragment();
            confirm.show(activity.getFragmentManager(), "CloseAccounConfirmDialogFragment");
            shadowOf(Looper.getMainLooper()).idle();
            click(confirm, id);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(confirm.isAdded());
        }
    }

    @Test
    public void loginOfAnAccountBeingClosedOpensWaitingDialogWhoseContinueCancelsTheClosing() throws Exception {
        init();
        User u = login();
        // Applies for closing and logs out, so the next login is for an account being closed.
        ObraTixProxyHelper.applyUnregisterAccount(activity, u.user_token, callback);
        await(() -> events.contains("success"));
        sdk.logout(activity);
        await(() -> events.contains("logout"));
        events.clear();

        sdk.login(activity, 0);
        // That login opens the waiting dialog instead of calling back at once.
        DialogFragment waiting = dialog(activity, "CloseAccountWaitingDialogFragment", DialogFragment.class);
        SdkPart.Account account = part.account(u.userID);
        String content = text(waiting.getView(), R.id.bsgame_account_unregister_waiting_content);
        // `applyTime` is in seconds, so it is multiplied by 1000 for `Date`. The text must begin
        // with that time in the given pattern.
        assertTrue(content, content.startsWith("你于" + new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒")
                .format(new Date(account.applyTime * 1000L)) + "申请注销账号，距离注销完成还有1"));
        assertTrue(events.isEmpty());

        click(waiting, R.id.bsgame_account_unregister_waiting_continue);
        await(() -> !events.isEmpty());
        // Continue cancels the closing on the server, which sets the close time back to 0.
        assertEquals(0, account.closeTime);
        assertEquals("已撤销注销申请，请重新登录", ShadowToast.getTextOfLatestToast());
        // The dialog reports the login failure 500109; the channel side answers it with a logout,
        // so the game logs in anew.
        assertEquals(List.of("logout"), events);
    }

    @Test
    public void payErrorRoutedToTheTipsDialogShowsTheServersMessage() throws Exception {
        init();
        User u = login();
        sdk.setUserExtData(activity, new UserExtData(UserExtData.Type.EnterServer,
                new UserExtData.Role(501, "Hero", 12), new UserExtData.Server("3601", "UO", "7", "Seven")));
        await(() -> part.roleReports.size() > 0);
        // The account's age is set to 16 after login. The 6000-cent order must then be stopped
        // with the server's message in the tips dialog, not with a callback.
        part.account(u.userID).age = 16;
        sdk.onResume(activity);

        OrderInfo order = new OrderInfo();
        order.moneyAmount = 6000;
        order.productCount = 600;
        order.productName = "gems";
        order.tradeNo = "T-16";
        order.subject = "600 gems";
        sdk.pay(activity, order, callback);
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog tips = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("根据防沉迷规定，未成年人单笔充值不得超过50元", text(tips.getWindow().getDecorView(), R.id.bsgame_tv_dialog_content));
        // No callback is given while the tips dialog is showing.
        assertTrue(events.isEmpty());

        tips.findViewById(R.id.bsgame_btn_dialog_conform).performClick();
        assertEquals(List.of("failed"), events);
        // Confirming the tips dialog ends the payment with the payCancelled code, not payFailed.
        assertEquals(ObraTixErrorCode.payCancelled().getErrorCode(), error.get().getErrorCode());
    }
}
