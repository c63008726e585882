/*
 * Covers the splash's restart after a network error, and push channel choices, on a config edited
 * in the class set-up. The restart test stops the backend itself and brings it back before tapping
 * restart. The push tests read the channel tags through PushOptInTest.channelTags after each
 * toggle, so every click is followed by a settle before the tags are read.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash's restart after a network error requests the config again and goes on to the main screen;
 * a drawer ressort's push button follows the ressort by push (its channel in the push stand-in's tags, and off
 * again; its label reads each state); a channel one level below a child group is saved like the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRestartPushTest {

    /**
     * Each replacement pair creates a text that an assertion below relies on: Neustart-News,
     * kultur_eigen and Handball exist only through these edits.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        // push on, an own name for the home tab, Kultur with a push channel of its own, Sport's sub channel as Handball
        RestSteps.startNewsWithConfig("config.json",
                "\"pushActive\": false", "\"pushActive\": true",
                "\"title\": \"Top News\"", "\"title\": \"Neustart-News\"",
                "\"trackingName\": \"kultur\", \"defaultTeaserSize\": \"small\"}",
                "\"trackingName\": \"kultur\", \"defaultTeaserSize\": \"small\", \"pushChannel\": \"kultur_eigen\"}",
                "{\"id\": \"fussball\", \"title\": \"Fußball\"", "{\"id\": \"handball_verein\", \"title\": \"Handball\"");
    }

    @AfterClass
    public static void stopStandIns() {
        RestSteps.stopNews();
    }

    @Test
    public void restartAfterTheNetworkErrorGoesOnToTheMainScreenOnceTheStandInIsUp() throws Exception {
        // Stopping the backend before launch makes the config request fail, so the splash shows
        // its network error layout.
        RestSteps.stopNews();
        Activity screen = AppStart.launch();
        assertTrue(screen.findViewById(R.id.error_network_layout).isShown());

        // The backend comes back before the tap; tapping first would fail the config request
        // again.
        RestSteps.restartNews();
        screen.findViewById(R.id.button_restart_app).performClick();
        // The retried start still shows the new user's onboarding, which must be passed before the
        // main screen.
        screen = AppStart.throughOnboarding(AppStart.settle(screen));

        assertEquals(MainActivity.class, screen.getClass());
        // The tab strip holds exactly one tab, with the renamed home title.
        assertEquals(Arrays.asList("Neustart-News"), RessortPagerTest.texts(screen.findViewById(R.id.pager_tab_strip)));
    }

    @Test
    public void pushButtonOfADrawerRessortSetsItsChannelInTheTagsAndTakesItOut() throws Exception {
        Activity screen = RestSteps.tap(DrawerTest.openDrawer(RestSteps.mainScreen()), "Kultur");
        // the single ressort screen's own button group (the list inside it has a hidden one of its own)
        View fabs = screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.floatingActionButtons);
        // The base button must be clicked first to show the push button; the assertion below
        // checks that it is shown.
        fabs.findViewById(R.id.floatingActionButton_base).performClick();
        AppStart.settle(screen);
        View push = fabs.findViewById(R.id.floatingActionButton_push);
        assertTrue(push.isShown());

        push.performClick();
        AppStart.settle(screen);
        // The tag is kultur_eigen, the channel the config gave Kultur, not the ressort's id.
        assertTrue(PushOptInTest.channelTags().toString(), PushOptInTest.channelTags().contains("kultur_eigen"));
        assertEquals("Push \"Kultur\" deaktivieren", ((TextView) push).getText().toString());

        // A second click takes the channel out again, and the label returns to aktivieren.
        push.performClick();
        AppStart.settle(screen);
        assertFalse(PushOptInTest.channelTags().toString(), PushOptInTest.channelTags().contains("kultur_eigen"));
        assertEquals("Push \"Kultur\" aktivieren", ((TextView) push).getText().toString());
    }

    @Test
    public void aSubSubChannelSwitchedOnIsSavedInTheTags() throws Exception {
        // The push question is answered yes, which leads to the channel list.
        Activity screen = PushOptInTest.answer(PushOptInTest.askForPush(), true);
        View list = screen.findViewById(R.id.notification_recycler_view);
        // Clicking Sport's row opens its children, so Handball's row is bound after the settle.
        PushOptInTest.row(list, "Sport").performClick();
        screen = AppStart.settle(screen);

        // the row inside Sport's row (PushOptInTest.row would give Sport's)
        View handball = RestSteps.clickable(RestSteps.find(list, "Handball"));
        handball.performClick();
        screen = AppStart.settle(screen);
        assertTrue(((CompoundButton) handball.findViewById(R.id.list_item_notification_channel_toggle)).isChecked());

        // Save writes the tags; the screen that tap returns is not needed after this.
        OnboardingTest.tap(screen, R.id.notification_fragment_save_button);
        List<String> tags = PushOptInTest.channelTags();
        // An exact list and order: push_activated, eilmeldungen and the sub channel's id
        // handball_verein, not its title.
        assertEquals(tags.toString(), List.of("push_activated", "eilmeldungen", "handball_verein"), tags);
    }
}
