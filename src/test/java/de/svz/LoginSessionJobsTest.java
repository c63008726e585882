/*
 * Runs login-session scenarios against a started app. Each test builds a screen with start(...),
 * sends the login form through LoginJobsTest's helpers, and then checks two things: the app's own
 * state through loggedIn(), and the login service's records through LoginJobsTest.login. Set-up
 * and tear-down delegate to LoginJobsTest, so all four tests share the same services, and sessions
 * opened in one test remain for the others. For that reason each test logs in as a different user.
 * Every UI step is followed by AppStart.settle, and its returned activity replaces screen before
 * the next view lookup.
 */
package de.svz;

import static de.svz.LoginJobsTest.C1;
import static de.svz.LoginJobsTest.firstList;
import static de.svz.LoginJobsTest.loggedIn;
import static de.svz.LoginJobsTest.openLoginForm;
import static de.svz.LoginJobsTest.start;
import static de.svz.LoginJobsTest.submit;
import static de.svz.LoginJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** F1 through the API proxy and F5 logout from the drawer, from the app's start (set-up as in LoginJobsTest). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class LoginSessionJobsTest {

    /**
     * Runs once for the class, so every test here works against the same services that
     * LoginJobsTest starts.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        LoginJobsTest.startStandIns();
    }

    /**
     * Paired with startStandIns, so the shared set-up is torn down once, after the last test.
     */
    @AfterClass
    public static void stopStandIns() {
        LoginJobsTest.stopStandIns();
    }

    @Test
    public void knownUserLogsInThroughTheApiProxy() throws Exception {
        // start gets an empty string here, where the other tests pass C1; the test name ties this
        // route to the API proxy.
        Activity screen = submit(openLoginForm(start("")), "dora@example.com", "passwort3");
        assertTrue(loggedIn());
        // The assertion expects text() to find no email input on the resulting screen, which means
        // the form is gone after the login.
        assertNull(text(screen, R.id.input_email));
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() throws Exception {
        Activity screen = submit(openLoginForm(start(C1)), "carla@example.com", "passwort2");
        // the drawer's opening animation does not run here: opened at once, as a swipe would leave it
        ((androidx.drawerlayout.widget.DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(screen.findViewById(R.id.drawer_container), false);
        // Settling after the drawer opens lets its list lay out before firstList looks for it
        // inside the drawer container.
        screen = AppStart.settle(screen);
        // the logout entry closes the drawer's list: scroll down to it
        androidx.recyclerview.widget.RecyclerView list = firstList(screen.findViewById(R.id.drawer_container));
        // getItemCount() - 1 is the last adapter position, so 12 items scroll to position 11; an
        // empty adapter would give -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Settles again so the scrolled-to row is bound; find searches the list's views, and a row
        // that is not bound would not be found.
        screen = AppStart.settle(screen);
        // find returns the view that shows the logout label; if it is missing, the click throws a
        // NullPointerException and the test fails.
        RestSteps.find(list, "Abmelden").performClick();
        AppStart.settle(screen);
        // Checks the app's state and then the service's logged-in set, so a logout that only
        // cleared local state would still fail the test.
        assertFalse(loggedIn());
        assertFalse(LoginJobsTest.login.loggedIn().contains("carla@example.com"));
    }

    @Test
    public void loggedInUserOpensManageSubscriptionFromTheDrawerSettings() throws Exception {
        Activity screen = submit(openLoginForm(start(C1)), "emil@example.com", "passwort4");
        ((androidx.drawerlayout.widget.DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(screen.findViewById(R.id.drawer_container), false);
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.drawer_tablayout)).getTabAt(1).select();
        screen = AppStart.settle(screen);
        RestSteps.find(screen.findViewById(R.id.settings_recyclerview), "Abo verwalten").performClick();
        AppStart.settle(screen);
        // LoginJobsTest.opened decides whether the tap led to the /abo path.
        assertTrue(LoginJobsTest.opened(screen, "/abo"));
    }

    /**
     * F6: a login over the device limit opens the user's session list from the login service; terminating one ends it there,
     * and Save logs in with the filled-in fields (20.4: the refused login counted no device).
     */
    @Test
    public void aLoginOverTheDeviceLimitListsTheSessionsAndTerminatesOne() throws Exception {
        // A user of its own, with a device limit of 1 and one session already open, makes the next
        // login exceed the limit.
        LoginJobsTest.login.addUser("finn@example.com", "passwort5", "premium-digital");
        LoginJobsTest.login.deviceLimit("finn@example.com", 1);
        // openSession returns the session's id, which is kept to check later that exactly this
        // session was ended.
        String tablet = LoginJobsTest.login.openSession("finn@example.com", "Tablet im Wohnzimmer");
        Activity screen = submit(openLoginForm(start(C1)), "finn@example.com", "passwort5");
        // The refused login leaves the app logged out; the device limit fragment is then found by
        // its tag in the activity's fragment manager.
        assertFalse(loggedIn());
        devicelimit.DeviceLimitFragment limit = (devicelimit.DeviceLimitFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("DeviceLimitFragment");
        // getParent of the label view gives the whole row, and the row holds that session's close
        // button.
        android.view.View row = (android.view.View) RestSteps.find(limit.recyclerView, "Tablet im Wohnzimmer").getParent();
        assertEquals(1, limit.recyclerView.getAdapter().getItemCount()); // the refused login opened no session that counts
        row.findViewById(R.id.red_close).performClick();
        AppStart.settle(screen);
        // Termination reaches the service: the tablet's id is gone from the user's session list
        // there.
        assertFalse(LoginJobsTest.login.sessions("finn@example.com").contains(tablet));
        // The fragment's list follows, with the count going from 1 to 0 and the label no longer
        // found.
        assertEquals(0, limit.recyclerView.getAdapter().getItemCount());
        assertNull(RestSteps.find(limit.recyclerView, "Tablet im Wohnzimmer"));
        limit.getView().findViewById(R.id.button_save).performClick();
        AppStart.settle(screen);
        assertTrue(loggedIn()); // Save sends the login again with the filled-in fields
        assertFalse(LoginJobsTest.login.sessions("finn@example.com").contains(tablet));
        // Exactly one session after Save: one existed, the tablet's was ended and the new login
        // opened one, so 1 - 1 + 1 = 1.
        assertEquals(1, LoginJobsTest.login.sessions("finn@example.com").size());
    }
}
