/*
 * Drives the ressort pager from launch: the default tab with its home list, a pull-to-refresh
 * reload, and a second tab added through the quick menu and reached by paging. The class hooks use
 * AppStart's shared server setup. The static helpers scrollTo, scrolledTexts and texts read what
 * the UI shows, and the other test classes call them as well. scrollTo forces a measure and layout
 * at once so that a row exists to read.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.pager.ResortPagerAdapter;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B1/B2: the ressort pager's tabs, swiping between them, and the home ressort's teaser list with pull to refresh, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RessortPagerTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void newUserSeesTheHomeTabWithTheHomeRessortsTeasers() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());

        // A new user's tabs: the config's Top News entry (menuBottom id 1); further tabs are the quick menu's choice.
        assertEquals(Arrays.asList("Top News"), texts(screen.findViewById(R.id.pager_tab_strip)));
        // stubs/data/news/ressorts/home.json: its title and its two articles.
        assertEquals(Arrays.asList("Startseite", "Neue Brücke über die Elbe eröffnet", "Stadtrat beschließt neuen Radweg"),
                scrolledTexts(screen.findViewById(R.id.ressort_recyclerview), R.id.title, R.id.ressort_title).subList(0, 3));
    }

    @Test
    public void pullToRefreshReloadsTheHomeRessort() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = screen.findViewById(R.id.ressort_recyclerview);
        // The adapter's current items list is kept so identity can show afterwards that the
        // refresh replaced it.
        List<?> before = ((ModelListAdapter) list.getAdapter()).items;

        // what a pull gesture ends in: the layout shows its spinner and calls its listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as the gesture would do, so the later false shows that
        // the reload turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppStart.settle(screen);

        assertFalse(swipe.isRefreshing());
        // assertNotSame compares references: a new list proves the data was reloaded, and the text
        // check below then shows the same content came back.
        assertNotSame(before, ((ModelListAdapter) list.getAdapter()).items);
        assertEquals(Arrays.asList("Startseite", "Neue Brücke über die Elbe eröffnet", "Stadtrat beschließt neuen Radweg"),
                scrolledTexts(list, R.id.title, R.id.ressort_title).subList(0, 3));
    }

    @Test
    public void swipingToTheQuickMenusRessortShowsItsTeasers() throws Exception {
        // A ressort gets a tab through the quick menu (drawer settings, as in QuickmenuTest) and its save button.
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen()), "Schnellnavigation");
        // Tapping Sport in the quick menu marks it, and the save button below turns the marked
        // ressorts into tabs.
        RestSteps.clickable(RestSteps.find(screen.findViewById(R.id.fullview_fragment_container), "Sport")).performClick();
        AppStart.settle(screen);
        screen.findViewById(R.id.button_save).performClick();
        AppStart.settle(screen);
        assertEquals(Arrays.asList("Top News", "Sport"), texts(screen.findViewById(R.id.pager_tab_strip)));

        ViewPager pager = screen.findViewById(R.id.resort_viewpager);
        // With smooth scrolling the adapter's primary fragment changes once the scroll settles,
        // hence the settle before reading it.
        pager.setCurrentItem(1, true); // where a swipe to the left ends
        AppStart.settle(screen);

        // The page the swipe made primary: stubs/data/news/ressorts/sport.json's title and its two articles.
        assertEquals(Arrays.asList("Sport", "Handball: Heimsieg im Derby", "Fußball: Trainer verlängert bis 2028"),
                texts(((ResortPagerAdapter) pager.getAdapter()).primaryFragment.requireView(), R.id.title, R.id.ressort_title));
    }

    /** The texts of a list's rows as a user sees them scrolling it from the top (only those with the ids when given). */
    static List<String> scrolledTexts(RecyclerView list, int... ids) {
        List<String> found = new ArrayList<>();
        // Each row's texts are read right after it is scrolled into place, so rows off screen are
        // included in order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) found.addAll(texts(scrollTo(list, i).itemView, ids));
        scrollTo(list, 0);
        return found;
    }

    /** Scrolls the list until the row at the position shows, as a swipe would, and returns the row. */
    static RecyclerView.ViewHolder scrollTo(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout. Measuring the list at its own size and laying
        // it out at its current bounds runs that layout now, so the holder lookup can find the
        // row; it returns null if the row is still not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The texts of the visible TextViews under view, only those with one of the ids when ids are given. */
    static List<String> texts(View view, int... ids) {
        List<String> found = new ArrayList<>();
        // A hidden view hides its whole subtree, so it returns at once. Empty texts are skipped,
        // and with no ids every visible text counts.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (ids.length == 0 || Arrays.stream(ids).anyMatch(id -> id == view.getId()))) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i), ids));
        }
        return found;
    }
}
