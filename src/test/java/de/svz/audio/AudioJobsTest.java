package de.svz.audio;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.services.NexxPlayService;

import app.main.viewmodel.MainViewModel;
import de.svz.AppStart;
import de.svz.R;
import stubs.server.audio.AudioServer;
import stubs.server.news.NewsServer;
import stubs.server.player.StreamingApiServer;

/** The audio jobs (issue 9) from the app's start, against the news, 3Q audio and streaming API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    static NewsServer news;
    static AudioServer audio;
    static StreamingApiServer player;

    /** The news stand-in's data with the config's audio entry switched on (a copy, so other tests keep theirs). */
    @BeforeClass
    public static void startStandIns() throws Exception {
        Path copy = Files.createTempDirectory("news");
        Path from = Paths.get("stubs/data/news");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        Path config = copy.resolve("newsapp/config.json");
        JsonObject root = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        JsonArray entries = JsonParser.parseString(Files.readString(Paths.get("stubs/data/audio/config-audio.json"))).getAsJsonArray();
        root.getAsJsonObject(root.keySet().iterator().next()).add("audio", entries);
        Files.writeString(config, root.toString());
        news = new NewsServer(copy.toFile());
        System.setProperty("news.backend.url", "http://127.0.0.1:" + news.start(0) + "/");
        audio = AudioServer.start(0, Paths.get("stubs/data/audio"));
        System.setProperty("audio.playout.url", audio.baseUrl());
        System.setProperty("audio.sdn.url", audio.baseUrl());
        player = StreamingApiServer.start(0, Paths.get("stubs/data/player"));
        System.setProperty("tv.calbeto.play.apiBaseUrl", player.baseUrl());
        System.setProperty("tv.calbeto.play.arcRoot", player.staticRoot());
    }

    @AfterClass
    public static void stopStandIns() {
        news.stop();
        audio.stop();
        player.stop();
    }

    /** An article's audio as the article page hands it to the playlist (WebviewFragment.toPlaylistItem). */
    static PlaylistItem item(int articleId, String title, String threeQdataId) {
        return new PlaylistItem(new PlaylistItemArticleMetadata(null, title, "http://127.0.0.1/artikel/" + articleId, "",
                articleId, "http://127.0.0.1/artikel/" + articleId, threeQdataId));
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivity main = (MainActivity) AppStart.throughOnboarding(AppStart.launch());
        PlaylistManager.INSTANCE.addItem(item(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14"));
        PlaylistManager.INSTANCE.addItem(item(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13"));
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        AppStart.print(main.findViewById(R.id.audio_player_widget_container), "");
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        System.out.println("=== full screen");
        AppStart.print(main.findViewById(R.id.fullview_fragment_container), "");
        AppStart.print(main.getWindow().getDecorView(), "");
        MainViewModel vm = new androidx.lifecycle.ViewModelProvider(main).get(MainViewModel.class);
        vm.propertyChangeSupport.firePropertyChange("pcsOpenAudioSettingsAction", null, new android.os.Bundle());
        AppStart.settle(main);
        System.out.println("=== settings");
        AppStart.print(main.getWindow().getDecorView(), "");
    }
}
