/*
 * Takes a new user through onboarding and checks that the main activity's bottom navigation holds
 * four items built from the config, in order, with ids 1 to 4 and their titles.
 */
package de.svz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Menu;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A2/A3: from the launcher, a new user goes through the onboarding to the main screen built from the config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void newUserReachesTheMainScreenWithTheConfigsBottomNavigation() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());

        assertEquals(MainActivity.class, screen.getClass());
        Menu menu = ((BottomNavigationView) screen.findViewById(R.id.bottomNavigationView)).getMenu();
        assertEquals(4, menu.size());
        String[] titles = {"Top News", "Ticker", "Push-Inbox", "Rätsel"};
        for (int i = 0; i < 4; i++) {
            // Menu positions start at 0 and item ids at 1, so the item at position i must have id
            // i + 1; for example, position 3 is "Rätsel" with id 4.
            assertEquals(i + 1, menu.getItem(i).getItemId());
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
    }
}
