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

import de.svz.AppStart;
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

    @Test
    public void explore() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        main = AppStart.settle(main);
        AppStart.print(main.getWindow().getDecorView(), "");
    }
}
