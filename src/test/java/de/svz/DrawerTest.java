/*
 * Exercises the main screen's navigation drawer: its ressort list and settings tab, its search
 * field, and how a nested ressort tree opens one level per tap. openDrawer is the shared step
 * every test takes after onboarding, and it asserts the drawer is open before handing back the
 * settled activity. The nested-tree test uses lazy application loading so the news server can be
 * restarted with its own config before the app is made. It restores the backend URL property
 * afterwards.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A4/B4: the drawer with its ressort tree and settings, and its search. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    /** Taps the header's menu icon and draws frames until the drawer's slide-in has run. */
    static Activity openDrawer(Activity screen) throws Exception {
        screen.findViewById(R.id.hh_icon).performClick();
        // Frames are drawn before settling because the drawer slides in over several frames.
        // Without them isDrawerOpen below would be checked too early.
        RestSteps.frames(screen);
        // The settled activity is what the method returns, so callers go on with it rather than
        // with the one they passed in.
        screen = AppStart.settle(screen);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(screen.findViewById(R.id.drawer_container)));
        return screen;
    }

    @Test
    public void drawerShowsTheRessortTreeAndTheSettingsTab() throws Exception {
        Activity screen = openDrawer(AppStart.throughOnboarding(AppStart.launch()));

        // the config's menuRessorts (ticker enabled), then its menuMetaLinks
        List<String> ressorts = RessortPagerTest.texts(screen.findViewById(R.id.ressorts_recyclerview), R.id.title);
        // Only the first five rows are compared: the configured ressorts with the ticker, then the
        // first meta link. Rows after them are not checked.
        assertEquals(Arrays.asList("Startseite", "Sport", "Kultur", "Ticker", "Impressum"), ressorts.subList(0, 5));

        ((TabLayout) screen.findViewById(R.id.drawer_tablayout)).getTabAt(1).select();
        // The tab selected just before is index 1, the settings tab. Settling lets its list be
        // built before it is read.
        screen = AppStart.settle(screen);
        List<String> settings = RessortPagerTest.texts(screen.findViewById(R.id.settings_recyclerview), R.id.title);
        assertEquals("Bildgröße", settings.get(0));
        // The whole list is the assertion message, so a failure prints every title that was found.
        assertTrue(settings.toString(), settings.contains("Impressum"));
    }

    @Test
    public void searchInTheDrawerListsTheStandInsMatches() throws Exception {
        Activity screen = openDrawer(AppStart.throughOnboarding(AppStart.launch()));
        EditText search = screen.findViewById(R.id.search_input);
        ViewGroup results = screen.findViewById(R.id.fullview_fragment_container);

        // an empty term finds nothing: the search screen shows its no-result row
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen = AppStart.settle(screen);
        // The search screen is taken as the container's last child, the one added most recently.
        assertEquals(Arrays.asList("Suche: ", "Keine Ergebnisse"), RessortPagerTest.texts(results.getChildAt(results.getChildCount() - 1)));

        search.setText("Brücke");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen = AppStart.settle(screen);
        // Passing view ids limits the collected texts to the ressort title and the row titles. The
        // header, the section title and the one matching article are then compared in order.
        assertEquals(Arrays.asList("Suche: Brücke", "Suche", "Neue Brücke über die Elbe eröffnet"),
                RessortPagerTest.texts(results.getChildAt(results.getChildCount() - 1), R.id.ressort_title, R.id.title));
    }

    /**
     * Lazy loading delays making the application until first use, so the news server below starts
     * with the three-level config before the app reads it.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aNestedRessortGroupOpensOnlyWhenTapped() throws Exception {
        // Kultur with a three-level tree: Bühne > Musik > Jazz
        String standIn = System.getProperty("news.backend.url");
        // The second string is the first with a children array added, giving Kultur a Bühne >
        // Musik > Jazz tree. Every node in it points at the Kultur ressort URL.
        RestSteps.startNewsWithConfig("\"trackingName\": \"kultur\", \"defaultTeaserSize\": \"small\"}",
                "\"trackingName\": \"kultur\", \"defaultTeaserSize\": \"small\", \"children\": ["
                        + "{\"id\": \"buehne\", \"title\": \"Bühne\", \"url\": \"ressorts/kultur\", \"type\": \"ressort\", \"icon\": \"\", \"trackingName\": \"buehne\", \"children\": ["
                        + "{\"id\": \"musik\", \"title\": \"Musik\", \"url\": \"ressorts/kultur\", \"type\": \"ressort\", \"icon\": \"\", \"trackingName\": \"musik\", \"children\": ["
                        + "{\"id\": \"jazz\", \"title\": \"Jazz\", \"url\": \"ressorts/kultur\", \"type\": \"ressort\", \"icon\": \"\", \"trackingName\": \"jazz\"}]}]}]}");
        try {
            Activity screen = openDrawer(AppStart.throughOnboarding(AppStart.launch()));
            View ressorts = screen.findViewById(R.id.ressorts_recyclerview);

            // taps on the drawer's rows (the ressort tabs behind it show Kultur too): Musik's own group stays shut
            for (String row : Arrays.asList("Kultur", "Bühne")) {
                // clickable gives the tappable view for the row with that text. Settling after
                // each tap lets the list rebuild before the next row is searched.
                RestSteps.clickable(RestSteps.find(ressorts, row)).performClick();
                screen = AppStart.settle(screen);
            }
            // Indices 2 to 6 skip the two rows before Kultur. Kultur and Bühne have been tapped,
            // so Musik is listed, but Jazz is not, because Musik has not been tapped yet.
            assertEquals(Arrays.asList("Kultur", "Bühne", "Musik", "Ticker"), RessortPagerTest.texts(ressorts, R.id.title).subList(2, 6));

            RestSteps.clickable(RestSteps.find(ressorts, "Musik")).performClick();
            AppStart.settle(screen);
            // The tap on Musik inserts Jazz right after it and pushes Ticker one row down, so the
            // compared slice grows to five.
            assertEquals(Arrays.asList("Kultur", "Bühne", "Musik", "Jazz", "Ticker"), RessortPagerTest.texts(ressorts, R.id.title).subList(2, 7));
        } finally {
            // Runs whether or not the assertions passed: it stops this test's news server and puts
            // back the URL property saved at the start.
            RestSteps.stopNews();
            System.setProperty("news.backend.url", standIn);
        }
    }
}
