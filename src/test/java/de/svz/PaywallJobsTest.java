/*
 * Drives paywall and purchase flows after a start on variant C1. shown() finds fragments anywhere
 * in the fragment tree. openFromInbox calls MainFragment.openArticle, and submitLogin fills the
 * login form that the paywall opens. Each test reaches paid content, checks paywallShown, then
 * logs in or buys and checks the paywall again. Services and test users are shared with
 * LoginJobsTest through the class set-up.
 */
package de.svz;

import static de.svz.LoginJobsTest.C1;
import static de.svz.LoginJobsTest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** F2 paywall and F4 purchase from the app's start: a paid article opened as a push-inbox entry opens it (set-up as in LoginJobsTest). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PaywallJobsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LoginJobsTest.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        LoginJobsTest.stopStandIns();
    }

    /** The fragments shown, children included. */
    static List<Fragment> shown(Activity screen) {
        List<Fragment> all = new ArrayList<>();
        // Starts from the activity's top-level fragments; fragments that no manager lists are not
        // visited.
        ArrayDeque<Fragment> todo = new ArrayDeque<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            // pop takes from the head and addAll appends at the tail, so the walk is
            // breadth-first: top-level fragments come first, then their children.
            Fragment fragment = todo.pop();
            all.add(fragment);
            todo.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return all;
    }

    /** Opens an article URL the way a push-inbox entry does (InboxClickListener -> MainFragment.openArticle). */
    static Activity openFromInbox(Activity screen, String url) throws Exception {
        // Every MainFragment found gets openArticle, with an empty list and index 0 as the other
        // arguments; if there are several, the article is opened once for each.
        for (Fragment f : shown(screen)) {
            if (f instanceof com.fenrevia.noz_shz.presentation.page.main.MainFragment) {
                ((com.fenrevia.noz_shz.presentation.page.main.MainFragment) f).openArticle(url, new ArrayList<>(), 0);
            }
        }
        return AppStart.settle(screen);
    }

    /** Taps the paywall's login button, then fills and sends the login form it opens. */
    static Activity submitLogin(Activity screen, String email, String password) throws Exception {
        // Clicks the login button of every PaywallFragment found; if none is found, form stays
        // null and the lookups below throw.
        for (Fragment f : shown(screen)) if (f instanceof app.paywall2.PaywallFragment) f.getView().findViewById(R.id.button_login).performClick();
        screen = AppStart.settle(screen);
        View form = null;
        // If several login fragments exist, the last one found supplies the form.
        for (Fragment f : shown(screen)) if (f instanceof paywall.PaywallLoginFragment) form = f.getView();
        ((android.widget.EditText) form.findViewById(R.id.input_email)).setText(email);
        ((android.widget.EditText) form.findViewById(R.id.input_pass)).setText(password);
        form.findViewById(R.id.button_login).performClick();
        return AppStart.settle(screen);
    }

    static boolean paywallShown(Activity screen) {
        // Only a visible PaywallFragment counts; a hidden one still in the tree does not.
        for (Fragment f : shown(screen)) if (f instanceof app.paywall2.PaywallFragment && f.isVisible()) return true;
        return false;
    }

    @Test
    public void paidArticleShowsThePaywallAndOpensAfterAnEntitledLogin() throws Exception {
        // artikel/1002 is the paid article in these tests, so the paywall must show before any
        // login.
        Activity screen = openFromInbox(start(C1), System.getProperty("news.backend.url") + "artikel/1002");
        assertTrue(paywallShown(screen));
        screen = submitLogin(screen, "ben@example.com", "passwort1");
        assertTrue(LoginJobsTest.loggedIn());
        assertFalse(paywallShown(screen));
        Fragment pager = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment");
        // The pager's URL argument must end with the requested article's path.
        assertTrue(pager.getArguments().getString("arg_article_url").endsWith("/artikel/1002"));
    }

    /** F2 from the start page's list: a tap on the paid teaser shows the paywall; an entitled login opens the article. */
    @Test
    public void aTapOnAPaidTeaserShowsThePaywallAndOpensAfterAnEntitledLogin() throws Exception {
        Activity screen = start(C1);
        // tap returns whether the teaser was found and clicked; the assertion fails if the title
        // is not in the list.
        assertTrue(RessortListTest.tap(screen.findViewById(R.id.ressort_recyclerview), "Stadtrat beschließt neuen Radweg"));
        screen = AppStart.settle(screen);
        assertTrue(paywallShown(screen));
        screen = submitLogin(screen, "ben@example.com", "passwort1");
        assertFalse(paywallShown(screen));
        Fragment pager = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment");
        // On this route the pager gets article id 1002 as an int argument, where the inbox route
        // checks a URL.
        assertEquals(1002, pager.getArguments().getInt("arg_article_id"));
    }

    @Test
    public void aUserWithoutEntitlementStaysBehindThePaywall() throws Exception {
        Activity screen = openFromInbox(start(C1), System.getProperty("news.backend.url") + "artikel/1002");
        // The login succeeds but grants no entitlement, so the paywall must stay.
        screen = submitLogin(screen, "carla@example.com", "passwort2");
        assertTrue(LoginJobsTest.loggedIn());
        assertTrue(paywallShown(screen));
    }

    @Test
    public void purchaseFromThePaywallRunsIntoTheStoreWhichAnswersUnpaid() throws Exception {
        Activity screen = openFromInbox(start(C1), System.getProperty("news.backend.url") + "artikel/1002");
        View paywall = null;
        for (Fragment f : shown(screen)) if (f instanceof app.paywall2.PaywallFragment) paywall = f.getView();
        paywall.findViewById(R.id.button_purchase).performClick();
        screen = AppStart.settle(screen);
        // After the store's answer, the billing helper must still report no subscription.
        assertFalse(com.fenrevia.noz_shz.App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber());
        assertTrue(paywallShown(screen));
    }

    /** F3: the start's C1 step (C1Component.init, as the app's start runs it) with the state a login stored validates the session. */
    @Test
    public void aStartWithTheStoredLoginValidatesTheSessionAgainstTheService() throws Exception {
        Activity screen = LoginJobsTest.submit(LoginJobsTest.openLoginForm(start(C1)), "anna@example.com", "geheim1");
        assertTrue(LoginJobsTest.loggedIn());
        // Resetting the flag first means that a true value afterwards can only come from this init
        // call.
        com.fenrevia.noz_shz.App.configRequestState.c1ServiceSessionValidated = false;
        com.fenrevia.noz_shz.App.instance.getApplicationComponent().getC1Component().init();
        AppStart.settle(screen);
        assertTrue(com.fenrevia.noz_shz.App.configRequestState.c1ServiceSessionValidated);
        assertTrue(LoginJobsTest.loggedIn());
    }

    /** A ressort from the drawer goes through the gate (no link: no URL check): the paywall shows; an entitled login opens it. */
    @Test
    public void aRessortFromTheDrawerShowsThePaywallAndOpensAfterAnEntitledLogin() throws Exception {
        Activity screen = RestSteps.tap(DrawerTest.openDrawer(start(C1)), "Kultur");
        assertTrue(paywallShown(screen));
        screen.onBackPressed(); // the drawer stays open over the paywall: back closes it
        RestSteps.frames(screen);
        screen = submitLogin(AppStart.settle(screen), "ben@example.com", "passwort1");
        assertFalse(paywallShown(screen));
        // After the login, the single ressort screen's header inside the fullview container shows
        // Kultur.
        assertEquals("Kultur", ((android.widget.TextView) screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.ressort_title)).getText().toString());
        // The Kultur article's title is searched for across the whole window, starting from the
        // decor view.
        assertTrue(RestSteps.find(screen.getWindow().getDecorView(), "Theater zeigt Weihnachtsmärchen an der Elbe") != null);
    }
}
