package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3/A5/B3: the bottom navigation switches between the pager, the ticker list and the web tab; a drawer ressort opens alone. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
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

        nav.findViewById(2).performClick();
        screen = AppStart.settle(screen);
        View bottomPage = screen.findViewById(R.id.bnFragmentsContainer);
        assertEquals(View.VISIBLE, bottomPage.getVisibility());
        // stubs/data/news/ressortlist/ticker.json
        assertEquals(Arrays.asList("Ticker", "Sperrung der B5 aufgehoben"),
                RessortPagerTest.texts(bottomPage, R.id.ressort_title, R.id.title));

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
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/raetsel"));
    }

    @Test
    public void ressortTappedInTheDrawerOpensAsSingleRessort() throws Exception {
        Activity screen = DrawerTest.openDrawer(AppStart.throughOnboarding(AppStart.launch()));
        RecyclerView ressorts = screen.findViewById(R.id.ressorts_recyclerview);
        View sport = null;
        for (int i = 0; i < ressorts.getChildCount(); i++) {
            if (RessortPagerTest.texts(ressorts.getChildAt(i)).contains("Sport")) sport = ressorts.getChildAt(i);
        }

        sport.performClick();
        screen = AppStart.settle(screen);

        // stubs/data/news/ressorts/sport.json in the single ressort screen
        assertEquals(Arrays.asList("Sport", "Sport", "Handball: Heimsieg im Derby"),
                RessortPagerTest.texts(screen.findViewById(R.id.fullview_fragment_container), R.id.ressort_title, R.id.title));
    }
}
