package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;

/** E10: like and rate tapped in the player's controls reach the streaming stand-in and change what it returns. */
@RunWith(RobolectricTestRunner.class)
public class InteractionsTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    @Test
    public void likeAndRateChangeTheMedia() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", PlayerStandIns.configuration());
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> told.events.contains("play")));

        // tap returns false when the control cannot be tapped, as the favourites case below shows.
        assertTrue(PlayerStandIns.tap(R.id.like));
        assertTrue(PlayerStandIns.until(() -> PlayerStandIns.api.media(101).getAsJsonObject("interactiondata").get("isLiked").getAsInt() == 1));
        assertEquals(4, PlayerStandIns.api.media(101).getAsJsonObject("interactiondata").get("likecount").getAsInt());
        // Favourites are offered to logged-in users only; the app's session user (uid 0) is anonymous.
        assertFalse(PlayerStandIns.tap(R.id.favourites));

        // The rate button opens the overlay of rate buttons (one a star count); the fourth gives 4 stars.
        assertTrue(PlayerStandIns.tap(R.id.rate));
        android.view.ViewGroup stars = PlayerStandIns.root.findViewById(R.id.rate_select_buttons_container);
        // Each rate button is a container whose first child takes the click. performClick returns
        // true only if that child had a click listener.
        assertTrue(((android.view.ViewGroup) stars.getChildAt(3)).getChildAt(0).performClick());
        assertTrue(PlayerStandIns.until(() -> PlayerStandIns.api.media(101).getAsJsonObject("interactiondata").get("rating").getAsInt() == 4));
        assertEquals(3, PlayerStandIns.api.media(101).getAsJsonObject("interactiondata").get("ratingcount").getAsInt());
    }
}
