/*
 * Opens the e-paper entry from the drawer's settings on a main screen for the edition "Nordstadt".
 * It then checks that the promo's next button starts a view intent for the e-paper app's store
 * page.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * I7 e-paper promo from the drawer's meta link. Its own class: the e-paper presenter reads the local edition through a
 * static LoadState that keeps the first app instance of a test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void epaperOpensTheStorePageOfTheLocalEditionsApp() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen("Nordstadt")), "E-Paper-App");

        screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.button_next).performClick();
        // The shadow application keeps the intents of started activities, so this returns the one
        // the click started.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.example.epaper", store.getDataString());
    }
}
