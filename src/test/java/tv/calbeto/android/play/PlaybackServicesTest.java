/*
 * Tests what starting an audio sets going beyond playback: the cast options, the telemetry
 * reports, the quality report's live latency, and the cached session and media together with the
 * cache service. The played helper builds the player, attaches the listener and waits for the play
 * event. Each test that uses it therefore starts from media that is already playing. The servers
 * are started once before the class and stopped once after it.
 */
package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.content.pm.PackageManager;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import de.svz.AppStart;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.reporting.payloads.QualityPayload;
import tv.calbeto.android.play.system.cache.NexxPlayCacheRoomDBProvider;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.service.CacheService;

/** E4 cast, E8 reporting, E9 session and cache: what playing the app's audio sets going. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServicesTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    /**
     * Returns only after play was reported. The assertion inside fails the calling test if play
     * never comes within the wait.
     */
    private static NexxPLAY played(Activity main, String remoteId, PlayerStandIns.Told told) throws Exception {
        NexxPLAY player = PlayerStandIns.player(main);
        player.addPlaystateListener(told);
        player.startPlayWithRemoteMedia("audio", remoteId, "3q", PlayerStandIns.configuration());
        assertTrue(told.events.toString() + told.errors, PlayerStandIns.until(() -> told.events.contains("play")));
        return player;
    }

    @Test
    public void castOptionsLoadAndWithoutCastDeviceTheMediaPlaysLocally() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        NexxPLAY player = played(main, "briefing-2026-12-14", told);
        // The cast framework loads the options provider the manifest names.
        String provider = main.getPackageManager().getApplicationInfo(main.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // Built by reflection through its no-argument constructor, the way the cast framework
        // builds the class that the manifest names.
        OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
        assertEquals(main.getString(de.svz.R.string.chromecast_receiver_app), options.getCastOptions(main).getReceiverApplicationId());
        // No cast device exists in the test, so both the player and its playback state must report
        // local play.
        assertFalse(player.isCasting());
        assertFalse(player.getCurrentPlaybackState().getIsCasting());
    }

    @Test
    public void playbackReportsReachTheTelemetryStandIn() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        played(main, "sports-2026-12-13", new PlayerStandIns.Told());
        List<String> reported = new ArrayList<>();
        // The report list is rebuilt on each poll, because the telemetry server's list grows while
        // the looper runs. If p_play never comes, the assertion below prints what was reported.
        PlayerStandIns.until(() -> {
            reported.clear();
            PlayerStandIns.telemetry.received().forEach(r -> reported.add(r.getAsJsonObject("body").get("event").getAsString()));
            return reported.contains("p_play");
        });
        assertTrue(reported.toString(), reported.contains("p_play"));
    }

    /** E8: the quality report of a live stream 2.5 s (the player's offset is in ms) behind the live edge gives 2 s latency. */
    @Test
    public void liveQualityReportGivesTheLatencyInSeconds() {
        // A bare adapter with a null second argument. No media plays, so the ExoPlayer is replaced
        // by a proxy that answers only what this report needs.
        ExoPlayerAdapter adapter = new ExoPlayerAdapter(RuntimeEnvironment.getApplication(), null);
        // The proxy returns true for isCurrentMediaItemLive, 2500 for getCurrentLiveOffset and
        // null for every other call. The report must therefore not reach a player method that
        // returns a primitive, whose null would fail to unbox.
        adapter.player = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[] {ExoPlayer.class},
                (proxy, method, args) -> method.getName().equals("isCurrentMediaItemLive") ? (Object) true
                        : method.getName().equals("getCurrentLiveOffset") ? (Object) 2500L : null);
        // Set by reflection, since no track selection has run that would set the rendition.
        ReflectionHelpers.setField(adapter, "currentRendition", 720);
        QualityPayload report = adapter.checkQualityReporting(false);
        // Worked number: 2500 ms is 2.5 s. The expected 2.0 with zero tolerance means the fraction
        // is dropped, not rounded up to 3.
        assertEquals(2.0, new Gson().toJsonTree(report).getAsJsonObject().get("liveLatency").getAsDouble(), 0);
    }

    @Test
    public void sessionAndMediaAreCachedAndTheCacheServiceRuns() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = played(main, "briefing-2026-12-14", new PlayerStandIns.Told());
        assertNotNull(SessionInitCacheRepositoryProvider.get(main).loadSessionInitResponse());
        // The Room database is opened through its helper and queried directly. The cursor closes
        // with the try block.
        try (android.database.Cursor cached = NexxPlayCacheRoomDBProvider.Companion.get(main).getOpenHelper()
                .getReadableDatabase().query("SELECT keyWord FROM media_result_table_name")) {
            assertTrue(cached.getCount() > 0);
        }

        // Resuming is what should start the cache service here. The loop then drains every service
        // start the application recorded.
        player.onActivityResume();
        Intent started;
        List<String> services = new ArrayList<>();
        while ((started = shadowOf(main.getApplication()).getNextStartedService()) != null) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(CacheService.class.getName()));
    }
}
