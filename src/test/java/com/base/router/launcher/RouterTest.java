/*
 * Checks path-based navigation through the Router singleton under Robolectric. A known path starts
 * the mapped activity with the postcard's extras. An unknown path gives only a lost callback. The
 * web container still tells its listener it closed when its route is missing. One
 * NavigationCallback appends each callback to a per-instance list, and JUnit makes a new instance
 * for each test, so every test compares the exact sequence it saw.
 */
package com.base.router.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.calvalio.webcontainer.outer.WebContainer;
import com.calvalio.webcontainer.outer.WebContainerActivity;
import com.calvalio.webcontainer.outer.WebContainerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Each override records its kind plus the postcard's path, so assertions check both which
     * callbacks fired and in what order; onInterrupt records no path.
     */
    private final NavigationCallback callback = new NavigationCallback() {
        @Override public void onFound(Postcard postcard) { events.add("found " + postcard.getPath()); }
        @Override public void onLost(Postcard postcard) { events.add("lost " + postcard.getPath()); }
        @Override public void onArrival(Postcard postcard) { events.add("arrival " + postcard.getPath()); }
        @Override public void onInterrupt(Postcard postcard) { events.add("interrupt"); }
    };

    @Test
    public void startsTheRoutedScreenWithTheExtrasFromTheCallersContext() {
        // An activity run through setup() is the calling context, so the started Intent can be
        // read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().build("/gsc_web/ContainerActivity").withString("url", "https://h5.example")
                .withLong("time", 5L).navigation(caller, callback);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.example", started.getStringExtra("url"));
        assertEquals(5L, started.getLongExtra("time", 0));
        // Started from an Activity context, the Intent must not carry FLAG_ACTIVITY_NEW_TASK;
        // masking gives 0 when the flag is absent.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(List.of("found /gsc_web/ContainerActivity", "arrival /gsc_web/ContainerActivity"), events);
    }

    @Test
    public void anUnknownPathIsLostAndStartsNothing() {
        Router.getInstance().build("/nowhere/Activity").navigation(null, callback);
        assertEquals(List.of("lost /nowhere/Activity"), events);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLostWebContainerRouteStillClosesTheListener() throws Exception {
        // The web container's entry is removed from the shared static ROUTES map so its navigation
        // is lost; finally puts it back, even if openWebContainer throws, so later tests still
        // find the route.
        String screen = Router.ROUTES.remove("/gsc_web/ContainerActivity");
        try {
            WebContainer.openWebContainer("https://h5.example", true, null, null, new WebContainerListener() {
                @Override public void onWebContainerCloseCallback() { events.add("closed"); }
                @Override public void onWebContainerAskOpenThirdApp(String data) { }
            });
        } finally {
            Router.ROUTES.put("/gsc_web/ContainerActivity", screen);
        }
        // Only the close callback is expected, and nothing is started on the application.
        assertEquals(List.of("closed"), events);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
