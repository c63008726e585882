package de.svz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B1/B2: the ressort pager's tabs and the home ressort's teaser list, from the app's start. */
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
                texts(screen.findViewById(R.id.ressort_recyclerview), R.id.title, R.id.ressort_title));
    }

    /** The texts of the visible TextViews under view, only those with one of the ids when ids are given. */
    static List<String> texts(View view, int... ids) {
        List<String> found = new ArrayList<>();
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
