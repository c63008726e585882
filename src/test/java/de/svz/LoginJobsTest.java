package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.server.login.LoginServer;

/**
 * Login jobs from the app's start (F9, F1, F5): the stored settings switch to the test config, which turns C1 and the
 * paywall on and points them at the login stand-in; paywallProvider picks C1 as the login back end.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static LoginServer login;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
        login = new LoginServer().start(0);
        login.addUser("anna@example.com", "geheim1", "premium-digital");
        System.setProperty("c1.standin.url", login.baseUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        login.stop();
        AppStart.stopStandIns();
    }

    /** A start with the settings stored before it (the app is made on first use, so they are read at its start). */
    static Activity start(String prefs) throws Exception {
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("de.svz-dataDir").resolve("shared_prefs");
        Files.createDirectories(dir);
        Files.write(dir.resolve("de.fenrevia.noz_shz.shared.preferences.name.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>"
                + "<boolean name=\"use_live_test_config\" value=\"true\" />" + prefs + "</map>").getBytes());
        // the SDK's WebService is a process singleton: a new process has none
        java.lang.reflect.Field instance = com.prirovan.connector.sdk.remoting.WebService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication();
        // the lazily made app gets no content providers from Robolectric; Picasso needs its own
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "de.svz.com.squareup.picasso");
        return AppStart.throughOnboarding(AppStart.launch());
    }

    /** Opens the drawer and taps its login entry. */
    static Activity openLoginForm(Activity screen) throws Exception {
        screen.findViewById(R.id.hh_icon).performClick();
        screen = AppStart.settle(screen);
        View entry = screen.findViewById(R.id.drawer_login_text);
        assertEquals("Anmelden", ((TextView) entry).getText().toString());
        entry.performClick();
        return AppStart.settle(screen);
    }

    static Activity submit(Activity screen, String email, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_pass)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
        return AppStart.settle(screen);
    }

    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null || !view.isShown() ? null : view.getText().toString();
    }

    @Test
    public void startRegistersTheDeviceWithTheLoginService() throws Exception {
        start("");
        assertTrue(App.configRequestState.deviceRegistered);
        String trackingId = App.instance.getApplicationComponent().getC1Component().getConnector().getTrackingId();
        assertTrue(login.devices().containsKey(trackingId));
    }

    @Test
    public void wrongPasswordShowsAnErrorTextOnTheLoginFormFromTheDrawer() throws Exception {
        Activity screen = openLoginForm(start("<string name=\"paywallProvider\">C1</string>"));
        assertEquals("Passwort vergessen?", text(screen, R.id.button_forgot_pass));
        screen = submit(screen, "anna@example.com", "falsch1");
        assertTrue(text(screen, R.id.error_text) != null && !text(screen, R.id.error_text).isEmpty());
        assertFalse(App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key", false));
    }
}
