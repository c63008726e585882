package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;

/** E10: like and favourite tapped in the player's controls reach the streaming stand-in and change what it returns. */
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
    public void likeAndFavouriteChangeTheMedia() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", PlayerStandIns.configuration());
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> told.events.contains("play")));

        assertTrue(PlayerStandIns.tap(R.id.like));
        assertTrue(PlayerStandIns.tap(R.id.favourites));
        assertTrue(PlayerStandIns.until(() -> PlayerStandIns.api.media(101).getAsJsonObject("interactiondata").get("inFavourites").getAsInt() == 1));
        JsonObject data = PlayerStandIns.api.media(101).getAsJsonObject("interactiondata");
        assertEquals(1, data.get("isLiked").getAsInt());
        assertEquals(4, data.get("likecount").getAsInt());
        assertEquals(2, data.get("favouritecount").getAsInt());
    }
}
