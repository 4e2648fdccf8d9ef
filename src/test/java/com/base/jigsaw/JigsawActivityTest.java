/*
 * Drives JigsawActivity end to end. Each test opens a page by name; the activity fetches that
 * page's template from the class-rule server, builds views tagged with the template's ids, and
 * forwards actions to handlers registered in EventPool. Before each test, the Jigsaw and
 * EventManager statics are reset and init runs again. Handlers for three methods then record
 * "method:response" into calls, and the report handler records event ids into tracked.
 */
package com.base.jigsaw;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.EventManager;
import com.base.jigsaw.event.EventPool;
import com.base.jigsaw.manager.ViewTreeManager;
import com.base.jigsaw.ui.IRequest;
import com.base.jigsaw.ui.JigsawActivity;
import com.base.jigsaw.view.widget.custom.GSCheckTextView;
import com.base.jigsaw.view.widget.custom.GSEditText;
import com.base.jigsaw.view.widget.custom.GSTextView;
import com.google.android.flexbox.AlignSelf;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.JigsawPart;
import standin.StandInServer;

/**
 * xhdpi gives a density of 2, so dp and sp sizes appear doubled in pixels, as the 48dp logo
 * measuring 96 shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class JigsawActivityTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    /** "method:response" of each handler call, in order. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set to "success" or "failure" by the IRequest callback, and null until the template request
     * ends; open waits on it.
     */
    private String requestEnd;
    private JigsawActivity activity;

    @Before
    public void initJigsaw() {
        // Each test has its own application; init keeps the first one unless told to start over.
        Jigsaw.isInit = false;
        // The static EventManager instance is cleared too, so no manager from a previous test's
        // application carries over.
        EventManager.eventManager = null;
        Jigsaw.init(RuntimeEnvironment.getApplication(), new ViewConfig.Builder().isOpen(true).Build(),
                "p1", "Pixel", "Google", "15", "device1", "game1", "channel1", "1.0");
        EventPool pool = EventPool.getInstance();
        // A handler given a null response records the text "null", which answers filters out.
        for (String method : List.of("openAccounts", "sendCode", "doLogin")) {
            pool.addEvent(method, (context, response, track) -> calls.add(method + ":" + response));
        }
        pool.addEvent(EventPool.REPORT_EVENT, (context, response, track) -> tracked.add(track.getEventId()));
    }

    /**
     * Builds a fresh activity, starts the named page for user u1 and waits for the request
     * callback. It then advances the main looper by 100 ms so views and work posted after the
     * callback are in place.
     */
    private void open(String pageName) {
        activity = Robolectric.buildActivity(JigsawActivity.class).setup().get();
        activity.start(pageName, "u1", "https://jigsaw.example.com", "/jigsaw/template", new IRequest() {
            @Override public void onSuccess() { requestEnd = "success"; }
            @Override public void onFailure() { requestEnd = "failure"; }
        });
        waitFor(() -> requestEnd != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Finds a view by the tag set from its template id. Because of the unchecked cast, a wrong
     * expected type fails with ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        return (T) activity.getWindow().getDecorView().findViewWithTag(id);
    }

    /**
     * Polls the condition, idling the main looper between 10 ms sleeps so work posted from
     * background threads gets to run. It fails the test after 10 seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Handler calls of the method that carried an answer, the last one last. */
    private List<String> answers(String method) {
        List<String> answers = new ArrayList<>();
        // Iterating a synchronized list needs its lock, since handlers can add calls from another
        // thread meanwhile.
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith(method + ":") && !call.endsWith(":null")) {
                    answers.add(call);
                }
            }
        }
        return answers;
    }

    @Test
    public void buildsThePageWithEveryComponentType() {
        open("phoneLogin");
        assertEquals("success", requestEnd);
        assertTrue(tracked.contains("jigsaw_start"));

        ImageView logo = view("logo");
        assertNotNull(logo.getDrawable());
        assertEquals(96, logo.getLayoutParams().width); // 48dp at xhdpi
        ImageView banner = view("banner");
        // The banner image arrives asynchronously, so the test waits until a bitmap has replaced
        // the view's first drawable.
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);

        TextView title = view("title");
        assertEquals("Phone login", title.getText().toString());
        assertEquals(40f, title.getTextSize(), 0.01f); // 20sp
        assertEquals(Color.parseColor("#212121"), title.getCurrentTextColor());
        assertEquals(16, title.getPaddingLeft());

        View line = view("line");
        assertEquals(2, line.getLayoutParams().height);
        assertEquals(Color.parseColor("#BDBDBD"), ((ColorDrawable) line.getBackground()).getColor());

        GSEditText phone = view("phone");
        assertEquals("Phone number", phone.getHint().toString());
        assertEquals(32f, phone.getTextSize(), 0.01f); // 16sp, as the text views
        assertEquals(400, phone.getLayoutParams().width);
        assertTrue(phone.getParent() instanceof FlexboxLayout);

        Button accounts = view("accounts");
        assertEquals("Recent", accounts.getText().toString());
        assertEquals(AlignSelf.FLEX_END, ((FlexboxLayout.LayoutParams) accounts.getLayoutParams()).getAlignSelf());

        TextView resend = view("resend");
        assertEquals("Send code", resend.getText().toString());
        assertTrue(resend.getParent() instanceof RelativeLayout);

        assertTrue(view("agree") instanceof CheckBox);
        assertTrue(view("agreeText") instanceof GSCheckTextView);

        GSTextView login = view("login");
        assertEquals("Log in", login.getText().toString());
        assertEquals(Color.parseColor("#FFFDE7"), login.getCurrentTextColor());
        assertEquals(Color.parseColor("#1E88E5"), ((GradientDrawable) login.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void loginSendsTheFieldValuesAndTheHandlerGetsTheAnswer() {
        open("phoneLogin");
        EditText phone = view("phone");
        phone.setText("13800000001");
        view("resend").performClick();
        // The send-code click sends a request, and the server's answer, naming the typed number,
        // reaches the sendCode handler.
        waitFor(() -> answers("sendCode").size() == 1);
        assertTrue(answers("sendCode").get(0).contains("code sent to 13800000001"));

        ((EditText) view("code")).setText(server.part(JigsawPart.class).codes.get("13800000001"));
        ((CheckBox) view("agree")).setChecked(true);
        // The code typed above is the one the server part recorded for this number, so the login
        // request carries a valid code.
        view("login").performClick();
        waitFor(() -> answers("doLogin").size() == 1);
        String answer = answers("doLogin").get(0);
        // The answer echoes the phone and carries a code of 0 for the accepted login. The whole
        // answer serves as the failure message.
        assertTrue(answer, answer.contains("\"phone\":\"13800000001\"") && answer.contains("\"code\":0"));
        assertTrue(tracked.contains("jigsaw_login_click"));
    }

    @Test
    public void popupListCopiesTheChosenValueIntoItsField() {
        // Recent phones are keyed by the user id passed in open, so u1 gets these two entries.
        server.part(JigsawPart.class).recentPhones.put("u1", new ArrayList<>(List.of("13900000001", "13900000002")));
        open("phoneLogin");
        view("accounts").performClick();
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = ViewTreeManager.getPopupWindow();
        assertTrue(popup.isShowing());
        // The openAccounts handler ran with a null response, so it appears in calls but never in
        // answers.
        assertTrue(calls.contains("openAccounts:null"));

        ListView list = popup.getContentView().findViewWithTag("accountList");
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The row's text sets no colour, so it keeps the text view's own, which shows.
        assertNotEquals(0, Color.alpha(((TextView) row.findViewWithTag("rowPhone")).getCurrentTextColor()));
        list.performItemClick(row, 1, 1);
        assertEquals("13900000002", ((EditText) view("phone")).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void checksShowTheirMessages() {
        open("phoneLogin");
        // With an empty phone and the agreement unchecked, both check messages appear, so the
        // checks do not stop at the first failure.
        view("login").performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Enter your phone number"));
        assertTrue(ShadowToast.showedToast("Please accept the agreement"));

        // The saved count lets the test prove the valid second click adds no toast before its
        // request goes out.
        int shown = ShadowToast.shownToastCount();
        ((EditText) view("phone")).setText("13800000002");
        ((CheckBox) view("agree")).setChecked(true);
        view("login").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
        waitFor(() -> answers("doLogin").size() == 1);
    }

    @Test
    public void aFailedCheckStopsTheRequestAndEachActionRunsOnceWithTheAnswer() {
        open("phoneLogin");
        ((CheckBox) view("agree")).setChecked(true);
        // Only the agreement is satisfied, so just the phone check fails, and no doLogin call
        // follows.
        view("login").performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Enter your phone number"));

        ((EditText) view("phone")).setText("13800000003");
        view("login").performClick();
        waitFor(() -> answers("doLogin").size() == 1);
        // One handler call in total: the failed click sent nothing, and the second click's single
        // answer reached doLogin once. No code was ever typed, so the server answers with a
        // wrong-code message.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("wrong code for 13800000003"));
    }

    @Test
    public void anEditBoxWithAFocusBackgroundLosesFocusCleanly() {
        open("phoneLogin");
        GSEditText phone = view("phone");
        // Both focus backgrounds use the jigsaw_logo drawable, so the box ends with a
        // BitmapDrawable whichever state it lands in. Moving focus to the code field must swap the
        // background without error.
        phone.setFocusBackground("jigsaw_logo", "jigsaw_logo");
        phone.requestFocus();
        view("code").requestFocus();
        assertFalse(phone.hasFocus());
        assertTrue(phone.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void countDownTextCounts() {
        open("phoneLogin");
        TextView resend = view("resend");
        resend.performClick();
        // idleFor advances the looper's clock, so the countdown ticks without real waiting. After
        // 1.5 s it reads 58s, and the view is not clickable.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("58s", resend.getText().toString());
        assertFalse(resend.isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Send code", resend.getText().toString());
        assertTrue(resend.isClickable());
        // The click also sent the code request, whose answer the test waits for before ending.
        waitFor(() -> answers("sendCode").size() == 1);
    }

    @Test
    public void aTemplateTheServerCannotGiveEndsInTheErrorPath() {
        // The server has no template named noSuchPage, so the request ends in onFailure,
        // jigsaw_error is reported and the activity finishes.
        open("noSuchPage");
        assertEquals("failure", requestEnd);
        assertTrue(tracked.contains("jigsaw_error"));
        assertTrue(activity.isFinishing());
    }
}
