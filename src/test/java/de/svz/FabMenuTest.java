/*
 * Checks that a tap on the main screen's floating action button turns its menu from invisible to
 * visible, with the quick-menu button shown.
 */
package de.svz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: the main screen's FAB opens its menu (the push button stays hidden while the config's push is off). */
@RunWith(RobolectricTestRunner.class)
public class FabMenuTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void fabOfTheMainScreenOpensItsMenu() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        View fabs = screen.findViewById(R.id.ressortFabFeature);
        View menu = fabs.findViewById(R.id.floatingActionButtons_menu);
        // The menu must start INVISIBLE, not GONE, so a change of the layout's first state to
        // either other value fails here.
        assertEquals(View.INVISIBLE, menu.getVisibility());

        fabs.findViewById(R.id.floatingActionButton_base).performClick();
        // Settling runs the work the click posted, so the visibility changes have happened before
        // the assertions.
        AppStart.settle(screen);

        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.floatingActionButton_quickmenu).getVisibility());
    }
}
