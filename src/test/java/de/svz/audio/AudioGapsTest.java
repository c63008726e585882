/*
 * Runs the audio features against edited copies of the data folders. The copies add an audio
 * settings entry to the drawer, give two sport articles their own titles (the second gets the
 * briefing audio id) and store an extra user playlist. startStandIns builds these copies with copy
 * and replace, hands them to AudioStandIns and starts it. Each test opens MainActivity, writes
 * login and user values through prefs(), opens article pages through page() and taps the audio
 * bridge or views. Because PlaylistManager and player state carry over between tests, name order
 * puts the download test first.
 */
package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.audioplayer.PlaylistManager;
import app.main.viewmodel.MainViewModel;
import app.webview2.WebviewFragment;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import de.svz.R;

/**
 * The mini player follows the playlist, play on the current item's page, a removed download
 * leaves the other one counted, the audio settings from the drawer close. Own data: the sport ressort's articles with
 * own titles (the second one with the briefing audio), a drawer entry for the audio settings, an own stored playlist.
 */
// The download runs first: the process-wide playlist and player singletons outlive an app of this JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AudioGapsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        // The new entry is placed at the head of menuSettings, so it becomes the settings list's
        // first row, which openAudioSettings reads at index 0.
        AudioStandIns.newsData = copy("stubs/data/news", "newsapp/config.json", "\"menuSettings\": [",
                "\"menuSettings\": [{\"id\": \"audio\", \"title\": \"Hören unterwegs\", \"txt\": \"Artikel für unterwegs laden\", \"trackingName\": \"audio\"},");
        // Pairs must match exactly or replace throws, so drift in the source data stops the class
        // before any test runs; the second pair also adds the briefing audio id to the trainer
        // article.
        replace(AudioStandIns.newsData, "ressorts/sport.json", "Handball: Heimsieg im Derby", "Handball: Eigener Sieg",
                "\"Fußball: Trainer verlängert bis 2028\", \"category\": \"sport\",",
                "\"Fußball: Eigener Trainer\", \"3qDataId\": \"briefing-2026-12-14\", \"category\": \"sport\",");
        // The new playlist key is inserted in front of the existing one, keeping the JSON valid.
        // It holds one item, article 2001 with the sports audio id and file 102, which
        // playOnTheCurrentArticlesPagePlaysTheItem expects to come back at start.
        AudioStandIns.audioData = copy("stubs/data/audio", "playlists.json", "\"svz-audio/u-4711-pl\"",
                "\"svz-audio/u-4801-pl\": {\"playlists\": {\"main\": {\"items\": [{\"articleMetaData\": {\"ampLink\": \"http://127.0.0.1/artikel/2001\","
                        + " \"title\": \"Derby zum Nachhören\", \"subtitle\": \"\", \"articleId\": 2001, \"shareLink\": \"http://127.0.0.1/artikel/2001\","
                        + " \"threeQdataId\": \"sports-2026-12-13\"}, \"vlength\": 0.0, \"file\": 102}], \"modifiedBy\": \"News Android\", \"lastModified\": 1797260000},"
                        + " \"recentlyHeard\": {\"items\": [], \"modifiedBy\": \"News Android\", \"lastModified\": 1797260000}}}, \"svz-audio/u-4711-pl\"");
        AudioStandIns.start();
    }

    /**
     * 19.5: of two downloaded articles, one is taken off the playlist on its page, put back (on mobile data: not
     * loaded again) and taken off again; the other stays downloaded and the settings count its storage.
     */
    @Test
    public void downloadOfTheOtherArticleStaysCounted() throws Exception {
        // Downloads run on Wi-Fi; the later switch to mobile data is what keeps the re-added
        // article from loading again.
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = AudioStandIns.main();
        prefs().putBooleanSynchronously("is_user_logged_in_key", true);
        prefs().putStringSynchronously("tempC1UserId", "u-4802");
        // The playlist cache's preferences hold a state per audio id; a sum of 4 means both ids
        // reached 2, the value the last assertion expects for the kept one.
        SharedPreferences states = (SharedPreferences) PlaylistManager.INSTANCE.cache.prefs;
        page(main, 2002).audioBridge.playlistButtonClicked();
        WebviewFragment derby = page(main, 2001);
        derby.audioBridge.playlistButtonClicked();
        // Settles at most 8 times and stops as soon as both downloads report state 2.
        for (int i = 0; i < 8 && states.getInt("briefing-2026-12-14", 0) + states.getInt("sports-2026-12-13", 0) != 4; i++) AppStart.settle(main);
        network(ConnectivityManager.TYPE_MOBILE);
        // Three taps on the same page take article 2001 off, put it back without a reload on
        // mobile data, and take it off again.
        for (int tap = 0; tap < 3; tap++) {
            derby.audioBridge.playlistButtonClicked();
            AppStart.settle(main);
        }
        assertFalse(PlaylistManager.INSTANCE.containsArticle(2001));
        // Tapping the mini player opens the full-screen player, whose audio settings link is
        // clicked next.
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        main.findViewById(R.id.tvAudioSettings).performClick();
        AppStart.settle(main);
        // Only the briefing download of article 2002 remains, so the settings screen's usage must
        // show that file's size alone.
        assertEquals("0.5 MB", ((TextView) main.findViewById(R.id.storage_usage_text)).getText().toString());
        // The kept article's download state is still 2 after the other article's removal.
        assertEquals(2, states.getInt("briefing-2026-12-14", 0));
    }

    /**
     * 19.1: articles added on their pages show in the mini player at once; when the player moves on to the next one
     * (the stand-in's silent audio ends at once), so does the mini player's title.
     */
    @Test
    public void miniPlayerFollowsThePlaylistAndThePlayer() throws Exception {
        MainActivity main = AudioStandIns.main();
        prefs().putBooleanSynchronously("is_user_logged_in_key", true);
        // Adding 2001 first makes the handball article the current item, whose title the mini
        // player shows.
        page(main, 2001).audioBridge.playlistButtonClicked();
        page(main, 2002).audioBridge.playlistButtonClicked();
        AppStart.settle(main);
        TextView title = main.findViewById(R.id.tvTrackTitle);
        assertEquals(View.VISIBLE, main.audioPlayerWidget.getVisibility());
        assertEquals("Handball: Eigener Sieg", title.getText().toString());
        AudioStandIns.closeTooltip(main);
        // Play starts the first item; its audio ends at once, so after settling the player and the
        // mini player have moved on to the trainer article.
        main.findViewById(R.id.ivPlayPause).performClick();
        AppStart.settle(main);
        assertEquals("Fußball: Eigener Trainer", title.getText().toString());
    }

    /** 19.2: the playlist came back from the playlist service at the start; play on its current article's page plays that item. */
    @Test
    public void playOnTheCurrentArticlesPagePlaysTheItem() throws Exception {
        // The user and playlist ids must be stored before main() starts the app, so the start-up
        // fetch returns the playlist written into the copied data.
        prefs().putStringSynchronously("tempC1UserId", "u-4801");
        prefs().putStringSynchronously("audio_playlist_id", "u-4801-pl");
        MainActivity main = AudioStandIns.main();
        // Article 2001's page matches the restored playlist's current item, so play there plays
        // that item with its sports audio reference.
        page(main, 2001).audioBridge.playButtonClicked();
        AppStart.settle(main);
        assertEquals("sports-2026-12-13", main.audioPlayerWidget.presenter.nexxPlayService.player.getCurrentMedia().getRemoteReference());
        assertEquals("Derby zum Nachhören", PlaylistManager.INSTANCE.currentItem.articleMetaData.title);
    }

    /** 19.5: the audio settings opened from the drawer close after save and after "no" to saving a change. */
    @Test
    public void settingsFromTheDrawerCloseAfterSaveAndNo() throws Exception {
        MainActivity main = AudioStandIns.main();
        // openAudioSettings asserts the entry's title, so a missing drawer entry fails here rather
        // than at a later view lookup.
        openAudioSettings(main);
        assertEquals("Artikel für unterwegs laden", ((TextView) main.findViewById(R.id.audio_settings_description)).getText().toString());
        main.findViewById(R.id.playlist_automatic_download_switch).performClick();
        main.findViewById(R.id.button_save).performClick();
        AppStart.settle(main);
        // The settings screen counts as closed when its storage_usage_text view can no longer be
        // found.
        assertNull(main.findViewById(R.id.storage_usage_text));
        // In the second round the switch is toggled again, closed, and "no" is answered to the
        // save prompt; the screen must still close.
        openAudioSettings(main);
        ((SwitchCompat) main.findViewById(R.id.playlist_automatic_download_switch)).performClick();
        main.findViewById(R.id.button_close).performClick();
        AppStart.settle(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.settle(main);
        assertNull(main.findViewById(R.id.storage_usage_text));
        // A missing key would read as TRUE and fail; false shows the first round's toggle was
        // saved and the second round's was discarded.
        assertFalse(prefs().getBooleanSynchronously("isAutomaticDownloadingEnabled", Boolean.TRUE));
    }

    /**
     * The module is looked up on each call through App.instance, so it belongs to whichever app
     * the current test started.
     */
    private static SharedPreferencesModule prefs() {
        return App.instance.getApplicationComponent().getSharedPreferencesModule();
    }

    private static void network(int type) {
        // The shadow's active network is replaced, and then the connectivity broadcast lets the
        // app's receivers see the change.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        // as the system tells the app of the change
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The article's page, opened as the app opens an article URL. */
    private static WebviewFragment page(MainActivity main, int articleId) throws Exception {
        Bundle args = new Bundle();
        // arg_urls holds one URL built from the news.backend.url system property, the form in
        // which the app opens article URLs.
        args.putStringArrayList("arg_urls", new ArrayList<>(List.of(System.getProperty("news.backend.url") + "artikel/" + articleId)));
        new ViewModelProvider(main).get(MainViewModel.class).openUrlFragment(args);
        AppStart.settle(main);
        // The article's web view fragment is the first child of the fragment tagged
        // ArticleFragment.
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag("ArticleFragment");
        return (WebviewFragment) pager.getChildFragmentManager().getFragments().get(0);
    }

    /** The header's menu icon, the drawer's settings tab, the audio entry; frames are drawn so the drawer slides in and out. */
    private static void openAudioSettings(MainActivity main) throws Exception {
        // hh_icon opens the drawer; the drawn frames let its slide animation finish before the tab
        // is selected.
        main.findViewById(R.id.hh_icon).performClick();
        frames(main);
        ((TabLayout) main.findViewById(R.id.drawer_tablayout)).getTabAt(1).select();
        AppStart.settle(main);
        RecyclerView settings = main.findViewById(R.id.settings_recyclerview);
        View entry = settings.getChildAt(0).findViewById(R.id.title);
        assertEquals("Hören unterwegs", ((TextView) entry).getText().toString());
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        frames(main);
        AppStart.settle(main);
    }

    private static void frames(MainActivity main) {
        // Forty draws of the decor view, each followed by 16 ms of main-looper time, advance about
        // 640 ms of animation frames.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            main.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A copy of a stand-in's data folder with texts replaced in one of its files. */
    private static Path copy(String folder, String file, String... textAndReplacement) throws Exception {
        // Files.walk lists each folder before its contents, so directories exist before their
        // files are copied; the root maps to an empty relative path, which resolves to the temp
        // folder itself.
        Path to = Files.createTempDirectory("data");
        Path from = Paths.get(folder);
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t); else Files.copy(f, t);
            }
        }
        // Only the copy is edited, so the source folder stays unchanged for other test classes.
        replace(to, file, textAndReplacement);
        return to;
    }

    private static void replace(Path folder, String file, String... textAndReplacement) throws Exception {
        String text = Files.readString(folder.resolve(file));
        // Arguments are taken as text, replacement pairs in order, so a later pair sees text
        // produced by earlier ones; each replace changes every occurrence, not only the first.
        for (int i = 0; i < textAndReplacement.length; i += 2) {
            if (!text.contains(textAndReplacement[i])) throw new AssertionError(file + " has no " + textAndReplacement[i]);
            text = text.replace(textAndReplacement[i], textAndReplacement[i + 1]);
        }
        Files.writeString(folder.resolve(file), text);
    }
}
