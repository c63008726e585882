/*
 * Checks login and paywall behaviour against an edited copy of the test config, using the servers
 * and helpers of LoginJobsTest and PaywallJobsTest. The class hook starts those servers and serves
 * config-test.json with paywall texts, the register URL and two error texts replaced. It also adds
 * users in the states the tests need. Every test starts the app with the C1 provider, reaches the
 * paywall or login fragment through shown and reads its views directly.
 */
package de.svz;

import static de.svz.LoginJobsTest.C1;
import static de.svz.LoginJobsTest.loggedIn;
import static de.svz.LoginJobsTest.start;
import static de.svz.PaywallJobsTest.openFromInbox;
import static de.svz.PaywallJobsTest.paywallShown;
import static de.svz.PaywallJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Issues 20 and 24 from the app's start with the test config (set-up as in LoginJobsTest) on a copy whose paywall texts,
 * register page, credentials and not-activated errors are changed: the paid article's paywall (F2), the login error texts
 * (F1), a session ended at the service (F3), the login page at a device-limit refusal (F6). The device limit after freeing
 * a device is in LoginSessionJobsTest's F6 test.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class LoginPaywallGapsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // LoginJobsTest's hook comes first, so the login server exists before the users below are
        // added to it.
        LoginJobsTest.startStandIns();
        // After the file name come pairs of an original text and its replacement. Each replacement
        // is a value a test below expects, so seeing it on screen shows the app took the text from
        // the config.
        RestSteps.startNewsWithConfig("config-test.json",
                "\"h1\": \"Weiterlesen mit Abo\"", "\"h1\": \"Nur mit Testabo\"",
                "Dieser Artikel ist Abonnenten vorbehalten.", "Testtext der Bezahlschranke.",
                "\"btn1\": \"Anmelden\", \"btn2Active\": true, \"btn2\": \"Abo kaufen\"", "\"btn1\": \"Einloggen (Test)\", \"btn2Active\": true, \"btn2\": \"Testabo buchen\"",
                "\"btn3\": \"Registrieren\"", "\"btn3\": \"Testkonto anlegen\"",
                "{{server}}/registrierung", "{{server}}/testkonto-neu",
                "E-Mail oder Passwort falsch.", "Testzugang unbekannt.",
                "Ihr Konto ist noch nicht aktiviert.", "Testkonto noch nicht freigeschaltet.");
        // greta serves the wrong-password test and hugo the ended session.
        LoginJobsTest.login.addUser("greta@example.com", "greta-pw1", "premium-digital");
        LoginJobsTest.login.addUser("hugo@example.com", "hugo-pw1", "premium-digital");
        LoginJobsTest.login.addUser("ida@example.com", "ida-pw1", "premium-digital");
        // ida is left in the "pending" state, which the not-activated test expects to be refused.
        LoginJobsTest.login.state("ida@example.com", "pending");
        LoginJobsTest.login.addUser("jonas@example.com", "jonas-pw1", "premium-digital");
        // jonas may use one device and already has a session named "Handy im Flur", so his login
        // goes over the limit.
        LoginJobsTest.login.deviceLimit("jonas@example.com", 1);
        LoginJobsTest.login.openSession("jonas@example.com", "Handy im Flur");
    }

    @AfterClass
    public static void stopStandIns() {
        RestSteps.stopNews();
        LoginJobsTest.stopStandIns();
    }

    /**
     * Returns the first shown PaywallFragment, or null. The caller uses the result without a
     * check, so a missing paywall fails there.
     */
    static app.paywall2.PaywallFragment paywall(Activity screen) {
        for (Fragment f : shown(screen)) if (f instanceof app.paywall2.PaywallFragment) return (app.paywall2.PaywallFragment) f;
        return null;
    }

    /** 20.1: the paid teaser's paywall shows the config's paywall screen; its register button opens the config's register page. */
    @Test
    public void aPaidTeasersPaywallShowsTheConfigsTextsAndOpensTheRegisterPage() throws Exception {
        Activity screen = start(C1);
        // RessortListTest.tap returns whether a teaser with that title was found and tapped.
        assertTrue(RessortListTest.tap(screen.findViewById(R.id.ressort_recyclerview), "Stadtrat beschließt neuen Radweg"));
        screen = AppStart.settle(screen);
        app.paywall2.PaywallFragment paywall = paywall(screen);
        assertEquals("Nur mit Testabo", paywall.titleView.getText().toString());
        assertEquals("Testtext der Bezahlschranke.", paywall.textView.getText().toString());
        assertEquals("Einloggen (Test)", paywall.loginButton.getText().toString());
        assertEquals("Testkonto anlegen", paywall.registerButton.getText().toString());
        assertEquals("Testabo buchen", paywall.purchaseButton.getText().toString());
        paywall.registerButton.performClick();
        AppStart.settle(screen);
        // The page opened must be the replaced register URL, not the original one.
        assertTrue(LoginJobsTest.opened(screen, "/testkonto-neu"));
    }

    /** 20.2: a wrong password on the paywall's login form shows the config's credentials text, not the service's. */
    @Test
    public void aWrongPasswordShowsTheConfigsCredentialsText() throws Exception {
        // Article 1002 is opened through the inbox helper on the freshly started screen, then
        // wrong credentials go through the paywall's login form.
        Activity screen = openFromInbox(start(C1), System.getProperty("news.backend.url") + "artikel/1002");
        screen = PaywallJobsTest.submitLogin(screen, "greta@example.com", "greta-falsch");
        assertFalse(loggedIn());
        TextView error = null;
        // The error view of the last shown PaywallLoginFragment is used. If none is shown, error
        // stays null and the next line fails.
        for (Fragment f : shown(screen)) if (f instanceof paywall.PaywallLoginFragment) error = f.getView().findViewById(R.id.error_text);
        assertTrue(error.isShown());
        assertEquals("Testzugang unbekannt.", error.getText().toString());
    }

    /** 24.1: an account the service has not activated is refused with the config's not-activated text. */
    @Test
    public void aNotActivatedAccountShowsTheConfigsNotActivatedText() throws Exception {
        Activity screen = openFromInbox(start(C1), System.getProperty("news.backend.url") + "artikel/1002");
        screen = PaywallJobsTest.submitLogin(screen, "ida@example.com", "ida-pw1");
        assertFalse(loggedIn());
        TextView error = null;
        for (Fragment f : shown(screen)) if (f instanceof paywall.PaywallLoginFragment) error = f.getView().findViewById(R.id.error_text);
        assertTrue(error.isShown());
        // ida's password is right; the refusal comes from her pending state, shown with the
        // config's replaced text.
        assertEquals("Testkonto noch nicht freigeschaltet.", error.getText().toString());
    }

    /** 24.3: a login over the device limit opens the session list and shows no exception's class name on the login page. */
    @Test
    public void aLoginOverTheDeviceLimitShowsNoClassName() throws Exception {
        Activity screen = LoginJobsTest.submit(LoginJobsTest.openLoginForm(start(C1)), "jonas@example.com", "jonas-pw1");
        // The device-limit screen is found by its tag, and its list must contain jonas's existing
        // session.
        devicelimit.DeviceLimitFragment limit = (devicelimit.DeviceLimitFragment) ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("DeviceLimitFragment");
        assertNotNull(RestSteps.find(limit.recyclerView, "Handy im Flur"));
        // The login page's error text must not contain "Exception".
        assertFalse(((TextView) screen.findViewById(R.id.error_text)).getText().toString().contains("Exception"));
    }

    /** 20.3: a user whose session the service ended is logged out at the next start, and the paid article shows the paywall. */
    @Test
    public void aSessionEndedAtTheServiceShowsThePaywallAfterARestart() throws Exception {
        Activity screen = LoginJobsTest.submit(LoginJobsTest.openLoginForm(start(C1)), "hugo@example.com", "hugo-pw1");
        assertTrue(loggedIn());
        // Every session of hugo's is expired at the server, so the login the app stored no longer
        // has a live session.
        for (String session : LoginJobsTest.login.sessions("hugo@example.com")) LoginJobsTest.login.expireGlobalSession(session);
        // the next start, with the login stored before: its C1 step (C1Component.init, as the config load runs it), the
        // process start (androidx.startup's provider, which Robolectric does not create: its ON_START is the main
        // screen's start step) and the launcher
        com.fenrevia.noz_shz.App.instance.getApplicationComponent().getC1Component().init();
        AppStart.settle(screen);
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "de.svz.androidx-startup");
        // A new launcher activity on article 1002 opens after the startup provider ran. With the
        // login gone it must show the paywall.
        screen = openFromInbox(AppStart.launch(), System.getProperty("news.backend.url") + "artikel/1002");
        assertFalse(loggedIn());
        assertTrue(paywallShown(screen));
    }
}
