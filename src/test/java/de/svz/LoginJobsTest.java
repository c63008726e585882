/*
 * Runs login flows from a fresh app start against a login server and an auth proxy started once
 * for the class. Each test calls start first: it writes the stored preferences file before the
 * lazily made application reads it, then goes through onboarding. openLoginForm and submit drive
 * the drawer's login form, opened checks which page a button opened, and loggedIn reads the
 * outcome from the app's preferences. LoginPaywallGapsTest reuses these static helpers and the
 * same servers.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevia.noz_shz.App;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.server.authproxy.AuthProxyServer;
import stubs.server.login.LoginServer;

/**
 * Login jobs from the app's start (F9, F1, F5): the stored settings switch to the test config, which turns C1 and the
 * paywall on and points them at the login stand-in; paywallProvider picks C1 as the login back end.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Static so other test classes can add their own users to the same running server.
     */
    static LoginServer login;
    static AuthProxyServer proxy;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
        // Port 0 lets the server take a free port. Its base URL is then published through a system
        // property for the app to read.
        login = new LoginServer().start(0);
        login.addUser("anna@example.com", "geheim1", "premium-digital");
        login.addUser("ben@example.com", "passwort1", "premium-digital");
        // carla is the only user added without the third value the others get.
        login.addUser("carla@example.com", "passwort2");
        login.addUser("emil@example.com", "passwort4", "premium-digital");
        System.setProperty("c1.standin.url", login.baseUrl());
        proxy = new AuthProxyServer().start(0);
        // dora exists only on the auth proxy, not on the login server.
        proxy.addUser("dora@example.com", "passwort3", "premium-digital");
        System.setProperty("authproxy.standin.url", proxy.baseUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        // Both servers of this class are stopped before the ones AppStart started, the reverse of
        // the start order.
        login.stop();
        proxy.stop();
        AppStart.stopStandIns();
    }

    /** A start with the settings stored before it (the app is made on first use, so they are read at its start). */
    static Activity start(String prefs) throws Exception {
        // The file goes into shared_prefs under the temporary data directory, named as the app's
        // preferences file.
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("de.svz-dataDir").resolve("shared_prefs");
        Files.createDirectories(dir);
        // Every start writes the file anew, with use_live_test_config true plus the caller's
        // entries, so no setting from an earlier test carries over.
        Files.write(dir.resolve("de.fenrevia.noz_shz.shared.preferences.name.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>"
                + "<boolean name=\"use_live_test_config\" value=\"true\" />" + prefs + "</map>").getBytes());
        // the SDK's WebService is a process singleton: a new process has none
        java.lang.reflect.Field instance = com.prirovan.connector.sdk.remoting.WebService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field means this start finds no instance left from an earlier test
        // in the same JVM.
        instance.set(null, null);
        // Touching the application makes it here, because lazy loading defers that until first
        // use. This happens only after the preferences file exists.
        RuntimeEnvironment.getApplication();
        return AppStart.throughOnboarding(AppStart.launch());
    }

    /** Opens the drawer and taps its login entry. */
    static Activity openLoginForm(Activity screen) throws Exception {
        screen.findViewById(R.id.hh_icon).performClick();
        screen = AppStart.settle(screen);
        View entry = screen.findViewById(R.id.drawer_login_text);
        // The entry must read "Anmelden", the logged-out label, before it is tapped.
        assertEquals("Anmelden", ((TextView) entry).getText().toString());
        entry.performClick();
        return AppStart.settle(screen);
    }

    static Activity submit(Activity screen, String email, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_pass)).setText(password);
        // Both fields are filled just above. The settled activity is returned because the login's
        // outcome only shows after settling.
        screen.findViewById(R.id.button_login).performClick();
        return AppStart.settle(screen);
    }

    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // Returns null both for an absent view and for a hidden one, so a caller can assert that a
        // form has gone away.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }

    @Test
    public void startRegistersTheDeviceWithTheLoginService() throws Exception {
        start("");
        // Even with no extra preferences the start registers the device. The connector's tracking
        // id must be a key in the server's device map.
        assertTrue(App.configRequestState.deviceRegistered);
        String trackingId = App.instance.getApplicationComponent().getC1Component().getConnector().getTrackingId();
        assertTrue(login.devices().containsKey(trackingId));
    }

    @Test
    public void wrongPasswordIsRefusedOnTheLoginFormFromTheDrawer() throws Exception {
        // start(C1) sets paywallProvider, so this form logs in through the login server.
        Activity screen = openLoginForm(start(C1));
        assertEquals("Passwort vergessen?", text(screen, R.id.button_forgot_pass));
        screen = submit(screen, "anna@example.com", "falsch1");
        // the error text shown is the config's (LoginPaywallGapsTest)
        assertFalse(loggedIn());
        // forgot-password and register open their pages from the config
        screen.findViewById(R.id.button_forgot_pass).performClick();
        AppStart.settle(screen);
        assertTrue(opened(screen, "/passwort-vergessen"));
        screen.findViewById(R.id.button_register).performClick();
        AppStart.settle(screen);
        assertTrue(opened(screen, "/registrierung"));
    }

    /** Whether a fragment was opened for a URL ending so. */
    static boolean opened(Activity screen, String urlEnd) {
        // Walks the top-level fragments and all their children breadth-first: pop takes from the
        // head of the deque and child fragments are added at its tail.
        java.util.ArrayDeque<androidx.fragment.app.Fragment> todo = new java.util.ArrayDeque<>(
                ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            androidx.fragment.app.Fragment fragment = todo.pop();
            // Fragments without arguments or without arg_url are skipped, and only a URL ending in
            // the given path counts.
            String url = fragment.getArguments() == null ? null : fragment.getArguments().getString("arg_url");
            if (url != null && url.endsWith(urlEnd)) return true;
            todo.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return false;
    }

    @Test
    public void knownUserLogsInThroughC1() throws Exception {
        Activity screen = submit(openLoginForm(start(C1)), "ben@example.com", "passwort1");
        assertTrue(loggedIn());
        assertNull(text(screen, R.id.input_email));
        // The server's own list of logged-in users shows the login reached it, not only that the
        // app set its flag.
        assertTrue(login.loggedIn().contains("ben@example.com"));
    }

    @Test
    public void leftFieldsShowTheirHintsAsErrors() throws Exception {
        Activity screen = openLoginForm(start(C1));
        EditText email = screen.findViewById(R.id.input_email);
        EditText password = screen.findViewById(R.id.input_pass);
        // Focus moves by taps, and leaving a field is what shows its error. The e-mail error
        // appears once the password field is tapped. The password error appears once focus returns
        // to the e-mail field.
        tap(email);
        email.setText("anna-at-example");
        tap(password);
        // The expected errors are the fields' hint texts. String.valueOf turns a missing error
        // into "null", so the check fails rather than throws.
        assertEquals("E-Mail-Adresse", String.valueOf(email.getError()));
        password.setText("abc");
        tap(email);
        assertEquals("Passwort", String.valueOf(password.getError()));
    }

    /** A finger's tap on a view (which moves the focus to a field). */
    static void tap(View view) {
        // A DOWN and an UP at (1,1), both at time 0, form a tap near the view's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * An extra preferences entry that sets paywallProvider to C1, passed to start.
     */
    static final String C1 = "<string name=\"paywallProvider\">C1</string>";

    static boolean loggedIn() {
        // Reads the stored login flag directly and gives false when it was never written.
        return App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key", false);
    }

    /**
     * Depth-first search that returns the first RecyclerView in the view tree, or null when there
     * is none.
     */
    static androidx.recyclerview.widget.RecyclerView firstList(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

}
