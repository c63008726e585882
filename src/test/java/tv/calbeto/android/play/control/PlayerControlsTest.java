package tv.calbeto.android.play.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenrevia.noz_shz.services.AutoPlayConfig;

import de.svz.AppStart;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYConfiguration;
import tv.calbeto.android.play.PlayerStandIns;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.player.ExoPlayerAdapter;

/** E2 (controls) and E11 (network loss), on a NexxPLAY made on the app's main screen as NexxPlayService makes it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    /** E2: the hero skin shows the media's title and progress; a tap on its play/pause control pauses, a second resumes. */
    @Test
    public void heroSkinPausesAndResumes() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        FrameLayout root = PlayerStandIns.root;
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        AutoPlayConfig config = new AutoPlayConfig();
        config.put(NexxPLAYConfiguration.audioSkin, "hero");
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", new NexxPLAYConfiguration(config));
        // Robolectric's audio track takes the whole (30 s) media at once: it plays through before the controls show.
        until(() -> told.events.contains("ended"), 1000);

        View hero = root.findViewById(R.id.audio_hero_controller_view);
        assertEquals(View.VISIBLE, hero.getVisibility());
        assertEquals("Morning briefing", text(hero, R.id.title));
        assertEquals("00:30", text(hero, R.id.time_current));
        assertEquals("00:30", text(hero, R.id.time_duration));
        assertTrue(player.isPlaying());

        hero.findViewById(R.id.play_pause).performClick();
        until(() -> !player.isPlaying(), 100);
        assertFalse(player.isPlaying());

        hero.findViewById(R.id.play_pause).performClick();
        until(player::isPlaying, 100);
        assertTrue(player.isPlaying());
        assertEquals("[]", told.errors.toString());
    }

    /** E11: a connectivity broadcast without a network pauses playback and shows the offline hint; the network's return resumes it. */
    @Test
    public void networkLossTurnsToOfflineMode() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        FrameLayout root = PlayerStandIns.root;
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", PlayerStandIns.configuration());
        until(() -> told.events.contains("play"), 1000);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> false, 50);
        TextView hint = root.findViewById(R.id.cl_layoutNetworkErrorHintView).findViewById(R.id.hint_message);
        assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());
        assertEquals("Keine Verbindung.", hint.getText().toString().trim());
        assertFalse(player.isPlaying());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> false, 50);
        assertTrue(player.isPlaying());
    }

    /** E7: the media's audio and text tracks are listed; the hero skin's language and caption boxes offer them, a tap switches. */
    @Test
    public void tracksAreListedAndATapSwitchesTheTrack() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        FrameLayout root = PlayerStandIns.root;
        // On screen, as a host showing the player has it (NexxPlayService's own frame stays detached, no taps reach it).
        main.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        AutoPlayConfig config = new AutoPlayConfig();
        config.put(NexxPLAYConfiguration.audioSkin, "hero");
        player.startPlayWithRemoteMedia("audio", "sports-2026-12-13", "3q", new NexxPLAYConfiguration(config));
        until(() -> told.events.contains("play"), 1000);

        assertEquals("[AudioTrack(language=de, role=language), AudioTrack(language=en, role=language)]",
                java.util.Arrays.toString(player.getAudioTracks()));
        assertEquals(2, player.getTextTracks().length);
        assertEquals("en", player.getTextTracks()[1].getLanguage());

        root.findViewById(R.id.audio_hero_controller_view).performClick();
        until(() -> root.findViewById(R.id.audio_language_select_buttons_container) != null, 50);
        ViewGroup box = root.findViewById(R.id.audio_language_select_buttons_container);
        assertEquals(2, box.getChildCount());
        java.util.ArrayList<View> english = new java.util.ArrayList<>();
        box.getChildAt(1).findViewsWithText(english, "en", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, english.size());

        // A tap on "en" closes the box and, 500 ms later, asks the player's track selector for English audio.
        ExoPlayerAdapter adapter = org.robolectric.util.ReflectionHelpers.getField(player, "playerAdapter");
        assertEquals("[de]", adapter.player.getTrackSelectionParameters().preferredAudioLanguages.toString());
        english.get(0).performClick();
        until(() -> adapter.player.getTrackSelectionParameters().preferredAudioLanguages.contains("en"), 60);
        assertEquals("[en]", adapter.player.getTrackSelectionParameters().preferredAudioLanguages.toString());

        // Captions: on playing, the first text track ("de") is chosen and the hero's caption button lists
        // "none", "de", "en"; a tap on "en" asks the track selector for English text.
        assertEquals("[de]", adapter.player.getTrackSelectionParameters().preferredTextLanguages.toString());
        root.findViewById(R.id.audio_hero_controller_view).findViewById(R.id.texttrack_button).performClick();
        until(() -> root.findViewById(R.id.subtitle_select_buttons_container) != null, 50);
        ViewGroup captions = root.findViewById(R.id.subtitle_select_buttons_container);
        assertEquals(3, captions.getChildCount());
        english.clear();
        captions.getChildAt(2).findViewsWithText(english, "en", View.FIND_VIEWS_WITH_TEXT);
        english.get(0).performClick();
        until(() -> adapter.player.getTrackSelectionParameters().preferredTextLanguages.contains("en"), 20);
        assertEquals("[en]", adapter.player.getTrackSelectionParameters().preferredTextLanguages.toString());
    }

    /** The player's countdown (as the premiere countdown runs it) started again while it runs ticks once a second, not twice. */
    @Test
    public void countDownStartedAgainTicksOncePerSecond() {
        CountDown countDown = new CountDown();
        int[] ticks = {0};
        countDown.setOnTick(() -> ticks[0]++);
        countDown.setTimeout(10);
        countDown.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        countDown.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals(3, ticks[0]);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run in 10 ms steps until the condition holds (at most the given steps). */
    private static void until(BooleanSupplier condition, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }
}
