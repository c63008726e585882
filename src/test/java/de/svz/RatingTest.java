/*
 * Runs one logged-in reader through repeated article visits and checks when the rating dialog
 * appears, moving stored times into the past instead of waiting. The class setup rewrites the
 * served config: a rating entry with 600 s after the first login and a 3600 s reminder, plus a
 * login-free period. It also starts the login and auth proxy servers and publishes their addresses
 * as system properties. readAnArticle opens and closes the home ressort's first article, prompt
 * searches the fragment tree for the dialog, choose checks its message and presses a button, and
 * back moves a stored time. The test's steps depend on each other and must run in this order.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayDeque;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.ratingdialog.RatingDialogFragment;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import stubs.server.authproxy.AuthProxyServer;
import stubs.server.login.LoginServer;

/**
 * J3: with a rating entry in the config, a logged-in user who closes an article once the entry's time since the first
 * login has passed gets the rating prompt; "later" asks again after the entry's reminder time, the first button opens
 * the app's store page and ends the prompts.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * Started once for the class and stopped after all its tests.
     */
    static LoginServer login;
    static AuthProxyServer proxy;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // After the file name the strings come in pairs, each first string followed by the one it
        // becomes in the served config. The empty rating list gains one entry, and timeToLogin
        // goes from 0 to 86400 seconds.
        RestSteps.startNewsWithConfig("config-test.json", "\"rating\": []", "\"rating\": [{\"show\": true, \"time\": 600, "
                + "\"timeReminder\": 3600, \"h1\": \"Gefällt Ihnen die App?\", \"txt\": \"Bewerten Sie uns im Store.\", "
                + "\"btn1\": \"Jetzt bewerten\", \"btn2\": \"Später\", \"btn3\": \"Nein danke\"}]",
                // a day of free reading after the install: the logged-out user reads past the paywall
                "\"timeToLogin\": \"0\"", "\"timeToLogin\": \"86400\"");
        // start(0) lets the server choose a free port; its base url is then published under
        // c1.standin.url.
        login = new LoginServer().start(0);
        // The single premium-digital account whose credentials the test submits on the login form.
        login.addUser("ben@example.com", "passwort1", "premium-digital");
        System.setProperty("c1.standin.url", login.baseUrl());
        proxy = new AuthProxyServer().start(0);
        System.setProperty("authproxy.standin.url", proxy.baseUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        login.stop();
        proxy.stop();
        RestSteps.stopNews();
    }

    @Test
    public void promptShowsOnceTheConfigsTimeHasPassedAndOpensTheStorePage() throws Exception {
        Activity screen = LoginJobsTest.start(LoginJobsTest.C1);
        readAnArticle(screen);
        // No prompt while logged out, whatever the time.
        assertNull("logged out", prompt(screen));

        screen = LoginJobsTest.submit(LoginJobsTest.openLoginForm(screen), "ben@example.com", "passwort1");
        assertTrue(LoginJobsTest.loggedIn());
        readAnArticle(screen);
        assertNull("first login just now, the entry's time is 600 s", prompt(screen));

        // the first login was ten minutes ago (the app's clock is the host's: the stored time goes back)
        back(FIRST_LOGIN, 601);
        readAnArticle(screen);
        // Per the assertion that follows, BUTTON_NEUTRAL is the Später choice; the dialog must be
        // gone afterwards.
        choose(prompt(screen), DialogInterface.BUTTON_NEUTRAL);
        assertNull(prompt(screen));
        readAnArticle(screen);
        assertNull("\"Später\" just now, the reminder's time is 3600 s", prompt(screen));

        // "Später" was chosen an hour ago
        back(SharedPreferencesModule.SHOW_RATING_DIALOG_IN, 3601);
        readAnArticle(screen);
        choose(prompt(screen), DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity takes the intent the positive button started off the queue.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data must be the market scheme's details address with this app's package name.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());

        readAnArticle(screen);
        assertNull("rated: never again", prompt(screen));
    }

    /**
     * The preference key for the first login time, which the test moves back with back().
     */
    private static final String FIRST_LOGIN = "first_login_timestamp_key";

    /** Moves a stored time (seconds) back. */
    private static void back(String key, long seconds) {
        SharedPreferencesModule prefs = App.instance.getApplicationComponent().getSharedPreferencesModule();
        // Subtracting makes the stored moment earlier, so the elapsed time the app computes grows
        // by exactly the given seconds.
        prefs.putLongSynchronously(key, prefs.getLongSynchronously(key) - seconds);
    }

    private static void choose(RatingDialogFragment prompt, int button) {
        // If no prompt is shown, prompt returns null and this line fails with a
        // NullPointerException, so choose also demands that a prompt exists.
        AlertDialog dialog = (AlertDialog) prompt.getDialog();
        assertEquals("Bewerten Sie uns im Store.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click runs the dialog's button handler; idling the main looper then runs whatever it
        // posted before the next step.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home ressort's first article from its teaser and closes it with the header's back button. */
    private static void readAnArticle(Activity screen) throws Exception {
        // Only rows currently laid out are checked, and every laid-out row containing the teaser
        // title is clicked.
        ViewGroup list = screen.findViewById(R.id.ressort_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (RessortPagerTest.texts(row).contains("Neue Brücke über die Elbe eröffnet")) row.performClick();
        }
        AppStart.settle(screen);
        // The pager is found by its tag; its left header button is what closes the article.
        app.articles.ArticlePagerFragment pager = (app.articles.ArticlePagerFragment) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment");
        pager.headerButtonLeft.performClick();
        AppStart.settle(screen);
    }

    /** The rating prompt, if one is shown. */
    private static RatingDialogFragment prompt(Activity screen) {
        // Breadth-first: pop takes from the head while child fragments are appended at the tail,
        // so a dialog fragment at any depth is found. Null when there is none.
        ArrayDeque<Fragment> todo = new ArrayDeque<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment fragment = todo.pop();
            if (fragment instanceof RatingDialogFragment) return (RatingDialogFragment) fragment;
            todo.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
