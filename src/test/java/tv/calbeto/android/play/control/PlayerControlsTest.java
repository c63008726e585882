package tv.calbeto.android.play.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenrevia.noz_shz.services.AutoPlayConfig;
import com.fenrevia.noz_shz.services.DomainEnvironment;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;
import stubs.server.player.StreamingApiServer;
import stubs.server.player.TelemetryServer;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYConfiguration;
import tv.calbeto.android.play.NexxPLAYEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private static StreamingApiServer api;
    private static TelemetryServer telemetry;

    @BeforeClass
    public static void up() throws Exception {
        AppStart.startStandIns();
        api = StreamingApiServer.start(0, Paths.get("stubs/data/player"));
        System.setProperty("tv.calbeto.play.apiBaseUrl", api.baseUrl());
        System.setProperty("tv.calbeto.play.arcRoot", api.staticRoot());
        telemetry = TelemetryServer.start(0);
        System.setProperty("tv.calbeto.play.reportingBaseUrl", telemetry.baseUrl());
    }

    @AfterClass
    public static void down() {
        api.stop();
        telemetry.stop();
        AppStart.stopStandIns();
    }

    @Test
    public void controllerPausesAndPlays() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        FrameLayout root = new FrameLayout(main);
        main.setContentView(root);
        NexxPLAY player = new NexxPLAY(main, root, main.getWindow());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        player.addPlaystateListener(new tv.calbeto.android.play.NexxPLAYNotification.Listener() {
            @Override public void onPlayerEvent(tv.calbeto.android.play.NexxPLAYNotification.IPlayerEvent e) { System.out.println("EVENT " + e.getEvent()); }
            @Override public void onPlayerStateChanged(boolean p, tv.calbeto.android.play.player.IPlayer.State s) { System.out.println("STATE " + p + " " + s); }
            @Override public void onFullScreen(boolean f) { }
            @Override public void onPlayerError(String c, String m) { System.out.println("ERROR " + c + " - " + m); }
        });
        player.setEnvironment(new NexxPLAYEnvironment(new DomainEnvironment("1")));
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", new NexxPLAYConfiguration(new AutoPlayConfig()));
        AppStart.settle(main);
        AppStart.print(root, "");
        System.out.println("playing " + player.isPlaying() + " state " + player.getCurrentPlaybackState());
    }
}
