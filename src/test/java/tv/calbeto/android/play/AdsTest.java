package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;

/** E3: a video of a domain with a pre-roll ad model asks the ad stand-in for the ad, gets none, and then plays. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    @Test
    public void preRollIsAskedForAndTheMediaPlaysAfterIt() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        // The host resumes the player once made (as the app's AudioPlayerWidget.setup does).
        player.onActivityResume();
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);

        player.startPlayWithRemoteMedia("video", "harbour-trailer", "3q", PlayerStandIns.configuration());
        // until polls the condition. If play never comes, the message prints the events and
        // errors.
        assertTrue(told.events.toString() + told.errors, PlayerStandIns.until(() -> told.events.contains("play")));
        // The pre-roll tag of the session's ad model, filled from the media data, was asked for once; no ad came, so
        // the player told the ad error and then played the media.
        assertEquals(List.of("/vast/preroll.xml?media=202&adref=harbour"), PlayerStandIns.api.adCalls());
        List<String> events = told.events;
        // indexOf gives -1 for a missing event, so this also fails if aderror or play never came.
        // For example, adcalled at 0, aderror at 1 and play at 2 passes.
        assertTrue(events.toString(), 0 <= events.indexOf("adcalled") && events.indexOf("adcalled") < events.indexOf("aderror")
                && events.indexOf("aderror") < events.indexOf("play"));
    }
}
