/*
 * Walks the app by real touch events on a 360 x 740 dp screen with native graphics, so controls
 * have true sizes and positions. touch checks the whole window and requires the target to lie on
 * it. It then sends a down and an up at the target's middle and fails unless the target received
 * the touch; after that it runs frames and settles, returning the current activity. check walks
 * the view tree and applies the same on-screen rule to every clickable view that is not inside a
 * scrolling parent. The class hooks reuse LoginJobsTest's servers.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import app.ui.SpinnerDialog;

/**
 * The ways in from the start on a phone of 360 x 740 dp, by touch alone: each control is tapped where a finger would
 * (the middle of its place on the window), and on each screen reached every control shown must have a size and lie on
 * the screen (or in a list that scrolls to it).
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LoginJobsTest.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        LoginJobsTest.stopStandIns();
    }

    @Test
    public void fromTheFirstStartThroughOnboardingTabsArticleAndDrawer() throws Exception {
        Activity screen = AppStart.launch();
        screen = touch(screen, R.id.button_next);

        // the local area page's choice opens a dialog that lists the config's editions
        screen = touch(screen, R.id.spinner_local_title);
        // The latest dialog is the one the tap just opened, and its row is tapped through the same
        // touch path as any control.
        SpinnerDialog dialog = (SpinnerDialog) ShadowDialog.getLatestDialog();
        touch(screen, shown(dialog.recyclerView, "Südstadt"));
        assertEquals("Südstadt", ((TextView) screen.findViewById(R.id.spinner_local_title)).getText().toString());
        // Next is tapped until it is gone or hidden, so the loop needs no count of onboarding
        // pages.
        while (screen.findViewById(R.id.button_next) != null && screen.findViewById(R.id.button_next).isShown()) {
            screen = touch(screen, R.id.button_next);
        }
        // The screen reached after onboarding must pass the whole-window check too.
        check(screen.getWindow().getDecorView());

        // a teaser of the home ressort opens the article pager, its header's left button goes back
        screen = touch(screen, shown(screen.findViewById(R.id.ressort_recyclerview), "Neue Brücke über die Elbe eröffnet"));
        View pager = screen.findViewById(R.id.article_viewpager);
        assertTrue(pager.isShown());
        screen = touch(screen, R.id.header_button_left);
        // After the header's left button, the article pager must no longer be shown.
        assertTrue(!pager.isShown());

        // the bottom navigation's tabs
        screen = touch(screen, shown(screen.findViewById(R.id.bottomNavigationView), "Ticker"));
        assertTrue(RessortPagerTest.texts(screen.findViewById(R.id.bnFragmentsContainer)).contains("Sperrung der B5 aufgehoben"));
        screen = touch(screen, shown(screen.findViewById(R.id.bottomNavigationView), "Top News"));

        // the header's push settings page
        screen = touch(screen, R.id.pushSettingsIcon);
        // Back is sent straight to the activity, and settle then returns the activity shown
        // afterwards.
        screen.onBackPressed();
        screen = AppStart.settle(screen);

        // the drawer's ressort list
        screen = touch(screen, R.id.hh_icon);
        screen = touch(screen, shown(screen.findViewById(R.id.ressorts_recyclerview), "Sport"));
        // stubs/data/news/ressorts/sport.json
        assertTrue(RessortPagerTest.texts(screen.findViewById(R.id.fullview_fragment_container)).contains("Handball: Heimsieg im Derby"));
    }

    @Test
    public void signInFromTheDrawer() throws Exception {
        Activity screen = LoginJobsTest.start(LoginJobsTest.C1);
        screen = touch(screen, R.id.hh_icon);
        screen = touch(screen, R.id.drawer_login_text);
        screen = touch(screen, R.id.input_email);
        ((EditText) screen.findViewById(R.id.input_email)).setText("ben@example.com");
        screen = touch(screen, R.id.input_pass);
        ((EditText) screen.findViewById(R.id.input_pass)).setText("passwort1");
        screen = touch(screen, R.id.button_login);
        assertTrue(LoginJobsTest.loggedIn());
    }

    private static Activity touch(Activity screen, int id) throws Exception {
        return touch(screen, screen.findViewById(id));
    }

    /** A finger's tap in the middle of the control's place on its window; the control must take it. */
    private static Activity touch(Activity screen, View control) throws Exception {
        // The root view receives the events, so getLocationInWindow gives coordinates in the same
        // frame that dispatch uses.
        View window = control.getRootView();
        check(window);
        usable(window, control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // For example, a control at (40, 600) that is 80 x 48 px is touched at (80, 624).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        // the control's own touch listener (if the code set one) goes on working; this one only notes that the touch came
        boolean[] reached = new boolean[1];
        View.OnTouchListener own = touchListener(control);
        // The wrapper only sees the touch if dispatch delivers it to this control; a view on top
        // that takes it leaves reached false.
        control.setOnTouchListener((view, event) -> {
            reached[0] = true;
            return own != null && own.onTouch(view, event);
        });
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper past the tap timeout lets pressed state and delayed callbacks run
        // before the up, as a resting finger would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        // The up comes at the same point as the down, so the control sees a tap rather than a
        // move.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y, 0));
        // The control's own listener, or none, is put back so later touches and the app see it as
        // before.
        control.setOnTouchListener(own);
        if (!reached[0]) fail(name(control) + " is not reached by a touch in its middle");
        RestSteps.frames(screen);
        return AppStart.settle(screen);
    }

    private static View.OnTouchListener touchListener(View view) throws Exception {
        // View keeps its listeners in a private holder that stays null until one is set, and it
        // has no getter for the touch listener, so both are read by reflection.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        if (listeners == null) return null;
        Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return (View.OnTouchListener) touch.get(listeners);
    }

    /** Every control the window shows has a size and lies on the window, or in a list or pager it scrolls in. */
    private static void check(View window) {
        check(window, window);
    }

    private static void check(View window, View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Clickable views inside a list, scroll view or pager may lie off screen until scrolled
        // to, so they are exempt here; touch still checks them when they are tapped.
        if (view.isClickable() && !inScrollingParent(view)) usable(window, view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(window, ((ViewGroup) view).getChildAt(i));
        }
    }

    private static void usable(View window, View control) {
        assertTrue(name(control) + " is not shown", control.isShown());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        if (control.getWidth() == 0 || control.getHeight() == 0) fail(name(control) + " is 0 px");
        // The control must lie wholly in the window; for example, x 300 with width 80 ends at 380
        // and fails in a window 360 px wide.
        if (at[0] < 0 || at[1] < 0 || at[0] + control.getWidth() > window.getWidth() || at[1] + control.getHeight() > window.getHeight()) {
            fail(name(control) + " at " + at[0] + "," + at[1] + " " + control.getWidth() + "x" + control.getHeight()
                    + " is off the window of " + window.getWidth() + "x" + window.getHeight());
        }
    }

    private static boolean inScrollingParent(View view) {
        // The walk climbs parents until one is not a View, which is where the view tree's root
        // ends.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof RecyclerView || parent instanceof ScrollView || parent instanceof NestedScrollView
                    || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** The clickable view that shows exactly this text inside the group (or holds the text that shows it). */
    private static View shown(View group, String text) {
        View found = RestSteps.find(group, text);
        if (found == null) fail("no view shows \"" + text + "\"");
        // RestSteps.clickable turns the view holding the text into the view that takes the tap.
        return RestSteps.clickable(found);
    }

    private static String name(View view) {
        String name = view.getClass().getSimpleName();
        // ids made in code (the bottom navigation's items) have no name
        return view.getId() == View.NO_ID || (view.getId() >>> 24) == 0 ? name : name + " #" + view.getResources().getResourceEntryName(view.getId());
    }
}
