package de.svz.audio;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.robolectric.Robolectric;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import stubs.server.audio.AudioServer;
import stubs.server.news.NewsServer;
import stubs.server.player.StreamingApiServer;
import stubs.server.player.TelemetryServer;

/** The stand-ins the audio jobs run against: news (its config with the audio entry on), 3Q audio, streaming API, telemetry. */
final class AudioStandIns {
    /**
     * This field is non-null once start has run, and start uses it as its done flag.
     */
    static NewsServer news;
    static AudioServer audio;
    static StreamingApiServer player;
    static TelemetryServer telemetry;
    /** The data the news and audio stand-ins serve (a test may point them at its own changed copy before start). */
    static Path newsData = Paths.get("stubs/data/news");
    static Path audioData = Paths.get("stubs/data/audio");

    /**
     * The news data is copied, so the other tests keep the config without audio. The stand-ins stay up for the test
     * run: the player SDK keeps the addresses it first got in its singletons.
     */
    static void start() throws Exception {
        // Later test classes in the same JVM return here and keep the first servers and ports.
        if (news != null) return;
        Path copy = Files.createTempDirectory("news");
        Path from = newsData;
        // Files.walk lists a directory before its contents, so each directory exists before files
        // are copied into it.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        // The copied config gets the array from config-audio.json under config.audio, while the
        // files under stubs/data/news stay untouched.
        Path config = copy.resolve("newsapp/config.json");
        JsonObject root = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        JsonArray entries = JsonParser.parseString(Files.readString(Paths.get("stubs/data/audio/config-audio.json"))).getAsJsonArray();
        root.getAsJsonObject("config").add("audio", entries);
        Files.writeString(config, root.toString());
        news = new NewsServer(copy.toFile());
        // Port 0 lets the system pick a free port. start returns the port that was bound, and that
        // port goes into the base URL.
        System.setProperty("news.backend.url", "http://127.0.0.1:" + news.start(0) + "/");
        audio = AudioServer.start(0, audioData);
        System.setProperty("audio.playout.url", audio.baseUrl());
        System.setProperty("audio.sdn.url", audio.baseUrl());
        player = StreamingApiServer.start(0, Paths.get("stubs/data/player"));
        System.setProperty("tv.calbeto.play.apiBaseUrl", player.baseUrl());
        System.setProperty("tv.calbeto.play.arcRoot", player.staticRoot());
        telemetry = TelemetryServer.start(0);
        System.setProperty("tv.calbeto.play.reportingBaseUrl", telemetry.baseUrl());
    }

    /** The app from its start through the onboarding, with the mini player set up (5 s after the main screen). */
    static MainActivity main() throws Exception {
        // Sets up Picasso's content provider for this test's application.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // the playlist is a process-wide singleton: each test starts as a new user with an empty one
        PlaylistManager.INSTANCE.playlist.clear();
        PlaylistManager.INSTANCE.recentlyHeard.clear();
        PlaylistManager.INSTANCE.currentItem = null;
        PlaylistManager.INSTANCE.playbackEnabled = false;
        return (MainActivity) AppStart.settle(AppStart.throughOnboarding(AppStart.launch()));
    }

    /** Taps away the "now playing" tooltip over the mini player; returns its text. */
    static String closeTooltip(MainActivity main) throws Exception {
        String tag = tooltip.TooltipStickyFragment.TAG;
        androidx.fragment.app.DialogFragment sticky = (androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag(tag);
        // findFragmentByTag gives null when no tooltip is shown, so requireView then throws a
        // NullPointerException. The mini player must be up before this is called.
        String text = ((android.widget.TextView) sticky.requireView().findViewById(de.svz.R.id.tooltip_infotext)).getText().toString();
        sticky.requireView().performClick();
        AppStart.settle(main);
        return text;
    }

    /** The mini player shown for the playlist as it stands, its tooltip tapped away, then tapped: the full-screen player. */
    static void openFullPlayer(MainActivity main) throws Exception {
        // Refreshes the mini player from the current playlist before the tooltip is looked for.
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
    }

    /** An article's audio as the article page's playlist button adds it (WebviewFragment.toPlaylistItem). */
    static PlaylistItem add(int articleId, String title, String threeQdataId) {
        // Article 1001, for example, gets the loopback URL ending in /artikel/1001 in both URL
        // slots. The fourth argument stays empty and the audio id goes last.
        PlaylistItem item = new PlaylistItem(new PlaylistItemArticleMetadata(null, title, "http://127.0.0.1/artikel/" + articleId,
                "", articleId, "http://127.0.0.1/artikel/" + articleId, threeQdataId));
        PlaylistManager.INSTANCE.addItem(item);
        return item;
    }
}
