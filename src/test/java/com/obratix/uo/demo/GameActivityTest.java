/*
 * Drives the demo GameActivity through its buttons. SdkPart records accounts, role reports and
 * orders on the server side, and UCGameSdk records role data submitted to the channel. Views are
 * reached by fixed resource ids, and the info text view grows with each action, so tests check how
 * it ends or count occurrences in it. setUp resets the SDK proxy singleton and waits for view
 * 0x7f0803d3 to show; login clicks it and waits for 0x7f0803c4.
 */
package com.obratix.uo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obratix.android.uo.imp.GameSdkProxy;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import standin.SdkPart;
import standin.StandInServer;

/**
 * The demo screen driven by its buttons, against the stand-in SDK server and the UC channel
 * stand-in (which answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * One server serves the whole class, so accounts, role reports and orders pile up across
     * tests; the tests compare sizes before and after an action instead of absolute counts.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    private SdkPart part;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test is a new process of the game: a fresh SDK instance.
        Field instance = GameSdkProxy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Only the proxy is reset; UCGameSdk keeps its static instance, its channel account and
        // its roles list from earlier tests.
        instance.set(null, null);
        part = server.part(SdkPart.class);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Every test starts only once this view is visible.
        await(() -> view(0x7f0803d3).getVisibility() == View.VISIBLE);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String info() {
        return ((TextView) view(0x7f0801f8)).getText().toString();
    }

    /**
     * Same polling as SdkTestSupport.await, but a timeout reports the info text.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; info: " + info(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        // Idling after the click runs what the click posted to the main looper before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() throws InterruptedException {
        click(0x7f0803d3);
        await(() -> view(0x7f0803c4).getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensWithTheVersionLineAndInitShowsTheLoginButton() {
        // Checked straight after setUp, so the info text still starts with the version line and
        // the line after it.
        assertTrue(info(), info().startsWith("Overlordv1.9.136138\n初始化中..."));
        assertEquals(View.GONE, view(0x7f0803c4).getVisibility());
    }

    @Test
    public void loginShowsTheGamePanelWithTheServersUser() throws Exception {
        login();
        assertEquals(View.GONE, view(0x7f0803d3).getVisibility());
        // The regex keeps the digits between the welcome label and the next hyphen, and (?s) lets
        // .* span earlier lines; "...：4711-name" gives "4711".
        String userId = info().replaceAll("(?s).*欢迎您：(\\d+)-.*", "$1");
        // A non-null account shows the id was issued by this server.
        assertNotNull(part.account(userId));
        assertEquals("登录成功：" + userId, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleButtonsReachTheServerAndLevelUpOnlyTheChannel() throws Exception {
        login();
        // roleReports and UCGameSdk's roles both keep entries from earlier tests, so these sizes
        // are the baselines for what follows.
        int reports = part.roleReports.size();
        int channelRoles = UCGameSdk.defaultSdk().roles.size();
        click(0x7f0803d1);
        // Without a chosen role, this click only writes a line and submits nothing to the channel.
        assertTrue(info().endsWith("未选择角色"));
        assertEquals(channelRoles, UCGameSdk.defaultSdk().roles.size());

        click(0x7f0803c1);
        // Each click adds exactly one server report, in click order, so the two reports sit at
        // indexes reports and reports+1.
        await(() -> part.roleReports.size() == reports + 1);
        click(0x7f0803c0);
        await(() -> part.roleReports.size() == reports + 2);
        Map<String, String> created = part.roleReports.get(reports);
        Map<String, String> entered = part.roleReports.get(reports + 1);
        assertEquals("createrole", created.get("route"));
        assertEquals("120042342", created.get("role_id"));
        assertEquals("notify.zone", entered.get("route"));
        assertEquals("bili一区二服", entered.get("server_name"));

        click(0x7f0803d1);
        // The wait expects at least three new channel entries, the level-up submission being the
        // last.
        await(() -> UCGameSdk.defaultSdk().roles.size() > channelRoles + 2);
        SDKParams levelUp = UCGameSdk.defaultSdk().roles.get(UCGameSdk.defaultSdk().roles.size() - 1);
        assertEquals("2", String.valueOf(levelUp.get("roleLevel")));
        assertTrue(info().endsWith("升级 lv2"));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the server still holds reports+2: the level-up went to the channel only.
        assertEquals(reports + 2, part.roleReports.size());
    }

    /**
     * Counts orders and failed-charge lines before confirming, then waits until there is one more
     * of each.
     */
    private void charge(String amount) throws InterruptedException {
        click(0x7f0803bf);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(0x7f0803c2)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int orders = part.orders().size();
        // With limit -1, split keeps trailing empty pieces, so n occurrences give n+1 pieces even
        // at the end of the text; two occurrences give 3.
        int results = info().split("充值 false", -1).length;
        await(() -> part.orders().size() == orders + 1 && info().split("充值 false", -1).length == results + 1);
    }

    @Test
    @Config(qualifiers = "w800dp-h450dp-land")
    public void chargeAsksForTheAmountAndTheUnpaidChannelShowsTheFailure() throws Exception {
        login();
        click(0x7f0803bf);
        // Charging before choosing a server and role only shows a toast and opens no dialog.
        assertEquals("你还没选择服务器和角色", ShadowToast.getTextOfLatestToast());
        click(0x7f0803c1);
        click(0x7f0803c0);
        click(0x7f0803d1);

        charge("6");
        SdkPart.Order order = part.orders().get(part.orders().size() - 1);
        // The order keeps amount 6 and quantity 600, and paidAt stays 0 because the channel
        // answers unpaid by default.
        assertEquals(6, order.amount);
        assertEquals(600, order.quantity);
        assertEquals(0, order.paidAt);
        assertEquals("充值结果：false", ShadowToast.getTextOfLatestToast());

        // An empty amount is not a number: the screen charges 1.
        charge("");
        assertEquals(1, part.orders().get(part.orders().size() - 1).amount);

        // With a line of info per action the charge button has moved below the screen: it scrolls.
        charge("6");
        View charge = view(0x7f0803bf);
        // With immediate true, the scrolling parent is asked to bring the whole button into view
        // at once; a visible rect of the button's full height shows it scrolled.
        charge.requestRectangleOnScreen(new Rect(0, 0, charge.getWidth(), charge.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(charge.getGlobalVisibleRect(shown));
        assertEquals(charge.getHeight(), shown.height());
    }

    @Test
    public void logoutReturnsToTheLoginButton() throws Exception {
        login();
        click(0x7f0803d4);
        await(() -> view(0x7f0803d3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(0x7f0803c4).getVisibility());
        assertTrue(info().endsWith("账号登出！"));
        // The button is enabled again, so a new login can start.
        assertTrue(view(0x7f0803d3).isEnabled());
    }

    @Test
    public void backAsksTheSdkToExitAndConfirmingFinishes() throws Exception {
        activity.onBackPressed();
        // The exit confirmation arrives as a task on the main looper, so the activity only
        // finishes once await runs it.
        assertFalse(activity.isFinishing());
        await(activity::isFinishing);
    }
}
