package tv.calbeto.android.play;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenrevia.noz_shz.services.AutoPlayConfig;
import com.fenrevia.noz_shz.services.DomainEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import de.svz.AppStart;
import stubs.server.player.StreamingApiServer;
import stubs.server.player.TelemetryServer;

/** The player's stand-ins up, and the player made on the app's main screen the way NexxPlayService makes it. */
public final class PlayerStandIns {
    public static StreamingApiServer api;
    public static TelemetryServer telemetry;

    /** Once a JVM: the SDK keeps its API clients (and their base URLs) in static providers across tests. */
    public static void start() throws Exception {
        AppStart.startStandIns();
        if (api != null) return;
        api = StreamingApiServer.start(0, Paths.get("stubs/data/player"));
        telemetry = TelemetryServer.start(0);
        System.setProperty("tv.calbeto.play.apiBaseUrl", api.baseUrl());
        System.setProperty("tv.calbeto.play.arcRoot", api.staticRoot());
        System.setProperty("tv.calbeto.play.reportingBaseUrl", telemetry.baseUrl());
    }

    public static void stop() {
        AppStart.stopStandIns();
    }

    /** NexxPlayService.initialize: a detached FrameLayout, the activity's window, the domain environment. */
    public static FrameLayout root;

    public static NexxPLAY player(Activity main) {
        root = new FrameLayout(main.getApplicationContext());
        NexxPLAY player = new NexxPLAY(main, root, main.getWindow());
        player.setEnvironment(new NexxPLAYEnvironment(new DomainEnvironment("1")));
        return player;
    }

    /** The player made as above, then set to play from the stand-in over plain http (the SDK's default is https). */
    public static NexxPLAY plainHttpPlayer(Activity main) {
        NexxPLAY player = player(main);
        NexxPLAYEnvironment env = new NexxPLAYEnvironment(new DomainEnvironment("1"));
        env.updateValue(NexxPLAYEnvironment.useSSL, 0);
        player.setEnvironment(env);
        player.onActivityResume();
        return player;
    }

    public static NexxPLAYConfiguration configuration() {
        return new NexxPLAYConfiguration(new AutoPlayConfig());
    }

    /** Runs the main looper in short steps until the condition holds (at most 15 s). */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Taps the player's control with this id that is visible and has a click listener (as the user would). */
    public static boolean tap(int id) {
        List<android.view.View> found = new ArrayList<>();
        collect(root, id, found);
        found.removeIf(v -> !v.hasOnClickListeners() || v.getVisibility() != android.view.View.VISIBLE);
        return !found.isEmpty() && found.get(0).performClick();
    }

    private static void collect(android.view.View v, int id, List<android.view.View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** A playstate listener that keeps the events and errors it is told. */
    public static final class Told implements NexxPLAYNotification.Listener {
        public final List<String> events = new ArrayList<>();
        public final List<String> errors = new ArrayList<>();

        @Override public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent e) { events.add(e.getEvent()); }
        @Override public void onPlayerStateChanged(boolean playWhenReady, tv.calbeto.android.play.player.IPlayer.State state) { }
        @Override public void onFullScreen(boolean isFullscreen) { }
        @Override public void onPlayerError(String code, String message) { errors.add(code + " - " + message); }
    }
}
