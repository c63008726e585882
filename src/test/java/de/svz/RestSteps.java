/*
 * Provides steps shared by the UI tests. It starts a local news server on a copied and edited
 * config, stops and restarts it, brings a new user to the main screen, opens the drawer's settings
 * tab, and finds and taps views by their exact text. The server lives in one static field, so
 * restartNews and stopNews act on whatever startNewsWithConfig last created. Lookups walk the
 * decor view depth first and skip anything not shown, and taps go to the nearest clickable
 * ancestor, as a real touch would.
 */
package de.svz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.news.NewsServer;


/** Steps the settings/rest job tests share: the drawer's settings tab, taps on a text. */
final class RestSteps {
    private RestSteps() {
    }

    private static NewsServer news;

    /** The news stand-in on a copy of its data whose config has one text replaced (a config variant a test needs). */
    static void startNewsWithConfig(String text, String replacement) throws Exception {
        startNewsWithConfig("config.json", text, replacement);
    }

    /** The same for one of the stand-in's config files (config.json, config-test.json), text and replacement pairs. */
    static void startNewsWithConfig(String file, String... textAndReplacement) throws Exception {
        // Each call copies the data into a new temp directory, so edits never touch
        // stubs/data/news and earlier variants do not leak into later tests.
        Path data = Files.createTempDirectory("news");
        Path from = Paths.get("stubs/data/news");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so every target directory
            // already exists when its files are copied.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        Path config = data.resolve("newsapp/" + file);
        String json = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // The arguments come in pairs: an even index holds a text and the next index its
        // replacement. Pairs apply in order, so a later pair sees the earlier replacements, and
        // replace changes every occurrence of the text.
        for (int i = 0; i < textAndReplacement.length; i += 2) {
            // A text the config lacks fails the setup right away, instead of leaving the server
            // running an unchanged config.
            if (!json.contains(textAndReplacement[i])) throw new AssertionError("config has no " + textAndReplacement[i]);
            json = json.replace(textAndReplacement[i], textAndReplacement[i + 1]);
        }
        Files.write(config, json.getBytes(StandardCharsets.UTF_8));
        news = new NewsServer(data.toFile());
        // The port that start returns goes into news.backend.url, which both the app and the tests
        // read to reach this server.
        System.setProperty("news.backend.url", "http://127.0.0.1:" + news.start(0) + "/");
    }

    static void stopNews() {
        // The null check lets stopNews run even when no server was started.
        if (news != null) news.stop();
    }

    /** Starts the stopped news stand-in again, on the port the app was pointed at. */
    static void restartNews() throws Exception {
        // Reusing the port from news.backend.url keeps the URLs the app already holds valid. The
        // news field must have been set by an earlier startNewsWithConfig.
        news.start(java.net.URI.create(System.getProperty("news.backend.url")).getPort());
    }

    /** A new user's start to the main screen. */
    static Activity mainScreen() throws Exception {
        return AppStart.throughOnboarding(AppStart.launch());
    }

    /** A new user's start to the main screen who picks this local edition on the onboarding's local page. */
    static Activity mainScreen(String localEdition) throws Exception {
        Activity screen = AppStart.launch();
        // At most six rounds are run. Each round picks the edition if the local spinner is shown
        // and then taps next, and the loop ends once no next button is shown.
        for (int taps = 0; taps < 6; taps++) {
            View spinner = screen.findViewById(R.id.spinner_local_title);
            // A spinner that exists but is not yet shown gets one settle, and the activity that
            // settle returns becomes the current screen.
            if (spinner != null && !spinner.isShown()) screen = AppStart.settle(screen);
            if (spinner != null && spinner.isShown()) {
                System.out.println("== " + screen.getClass().getSimpleName() + ": pick " + localEdition + " at " + spinner);
                spinner.performClick();
                AppStart.settle(screen);
                // The edition list opens as a dialog, so the edition's text is searched in the
                // latest dialog's decor view.
                Dialog dialog = ShadowDialog.getLatestDialog();
                clickable(find(dialog.getWindow().getDecorView(), localEdition)).performClick();
                AppStart.settle(screen);
            }
            View next = screen.findViewById(R.id.button_next);
            if (next == null || !next.isShown()) break;
            System.out.println("== " + screen.getClass().getSimpleName() + ": tap #button_next");
            next.performClick();
            // screen takes the activity that settle returns, so later rounds look in whichever
            // activity is current.
            screen = AppStart.settle(screen);
        }
        return screen;
    }

    /** Taps the header's menu icon and the drawer's settings tab. */
    static Activity openSettings(Activity screen) throws Exception {
        screen = DrawerTest.openDrawer(screen);
        ((TabLayout) screen.findViewById(R.id.drawer_tablayout)).getTabAt(1).select();
        return AppStart.settle(screen);
    }

    /** Draws a few frames, so animations that run on drawing (the drawer sliding in) finish. */
    static void frames(Activity screen) {
        // The bitmap only serves as a drawing target. Forty frames of 16 ms each advance the main
        // looper by 640 ms in total.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            screen.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the visible view showing exactly this text, then lets the app settle. */
    static Activity tap(Activity screen, String text) throws Exception {
        press(screen, text);
        return AppStart.settle(screen);
    }

    /** Taps the visible view showing exactly this text and returns the activity intent it started (settle would follow it). */
    static Intent press(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
        clickable(view).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap on a text lands on the clickable view that holds it. */
    static View clickable(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor is clickable, the original view is returned, so the caller still calls
        // performClick on it.
        return v.isClickable() ? v : view;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static View find(View view, String text) {
        // isShown also requires every ancestor to be visible, so text inside a hidden container is
        // never found.
        if (!view.isShown()) return null;
        // The match is exact, with no trimming and case-sensitive.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // The first match in depth-first order wins, so a text that appears twice resolves
                // to its earlier occurrence in the layout.
                if (found != null) return found;
            }
        }
        return null;
    }
}
