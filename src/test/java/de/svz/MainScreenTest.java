/*
 * Drives the main screen after onboarding under Robolectric: it taps bottom navigation items by
 * their view ids, taps a drawer row, and posts a message from MainFragment. It then checks which
 * container is visible, which texts show, which URL the web view loaded and which dialog opened.
 * Every test starts from AppStart.launch passed through AppStart.throughOnboarding. After each
 * tap, the activity returned by AppStart.settle replaces the old reference for the next steps. The
 * services the app reads from are started once for the class and stopped after its last test.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A3/A5/B3: the bottom navigation switches between the pager, the ticker list and the web tab; a drawer ressort opens alone. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Runs once before the first test of this class, and its counterpart below stops the same
        // services after the last one, so all tests here see the same served data.
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void tickerItemShowsTheTickerListAndTopNewsTheRessortPagerAgain() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        BottomNavigationView nav = screen.findViewById(R.id.bottomNavigationView);

        // The item with view id 2 brings up the bottom container with the ticker list, as the
        // texts asserted below show.
        nav.findViewById(2).performClick();
        screen = AppStart.settle(screen);
        View bottomPage = screen.findViewById(R.id.bnFragmentsContainer);
        // subList(0, 2) keeps only the ressort title and the first teaser title, so further
        // articles in ticker.json do not affect the check.
        assertEquals(View.VISIBLE, bottomPage.getVisibility());
        // stubs/data/news/ressortlist/ticker.json
        assertEquals(Arrays.asList("Ticker", "Sperrung der B5 aufgehoben"),
                RessortPagerTest.texts(bottomPage, R.id.ressort_title, R.id.title).subList(0, 2));

        // Item 1 goes back to the ressort pager: the bottom container must be GONE, not only
        // invisible, and the tab strip shows exactly the one Top News tab.
        nav.findViewById(1).performClick();
        screen = AppStart.settle(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.bnFragmentsContainer).getVisibility());
        assertEquals(Arrays.asList("Top News"), RessortPagerTest.texts(screen.findViewById(R.id.pager_tab_strip)));
    }

    @Test
    public void raetselItemLoadsItsWebPage() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());

        ((BottomNavigationView) screen.findViewById(R.id.bottomNavigationView)).findViewById(4).performClick();
        screen = AppStart.settle(screen);

        WebView web = screen.findViewById(R.id.bnFragmentsContainer).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The port is matched by any digits, so the check does not depend on which port the local
        // server got.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/raetsel"));
    }

    @Test
    public void ressortTappedInTheDrawerOpensAsSingleRessort() throws Exception {
        Activity screen = DrawerTest.openDrawer(AppStart.throughOnboarding(AppStart.launch()));
        RecyclerView ressorts = screen.findViewById(R.id.ressorts_recyclerview);
        View sport = null;
        // Only rows the RecyclerView has laid out are scanned, so Sport must be among the rows
        // shown when the drawer opens; if several rows match, the last one is kept.
        for (int i = 0; i < ressorts.getChildCount(); i++) {
            if (RessortPagerTest.texts(ressorts.getChildAt(i)).contains("Sport")) sport = ressorts.getChildAt(i);
        }

        sport.performClick();
        screen = AppStart.settle(screen);

        // stubs/data/news/ressorts/sport.json in the single ressort screen
        assertEquals(Arrays.asList("Sport", "Sport", "Handball: Heimsieg im Derby"),
                RessortPagerTest.texts(screen.findViewById(R.id.fullview_fragment_container), R.id.ressort_title, R.id.title).subList(0, 3));
    }

    /** A message the screen posts (the paywall's "subscription already active") shows in a dialog over the screen. */
    @Test
    public void aPostedMessageShowsInADialog() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        // PaywallJobsTest.shown lists the fragments on screen, and only MainFragment instances get
        // the message.
        for (Fragment f : PaywallJobsTest.shown(screen)) {
            if (f instanceof MainFragment) ((MainFragment) f).postMessage("Abonnement ist bereits aktiv.");
        }
        // Settling first lets the posted message reach the screen before the latest dialog is
        // read.
        AppStart.settle(screen);

        // getLatestDialog returns the most recently created dialog, so a dialog opened after the
        // message would be the one checked here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Abonnement ist bereits aktiv.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
