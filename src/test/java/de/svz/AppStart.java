/*
 * Starts the app under Robolectric as a device would and lends that path to the other test
 * classes. startStandIns starts the NewsServer and publishes its URL in the news.backend.url
 * property. launch starts the launcher activity, settle advances the main looper and follows newly
 * started activities, and throughOnboarding taps through the first-run pages. Each step returns
 * the activity current afterwards, so callers keep using the returned screen; print dumps the
 * visible views.
 */
package de.svz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationBarView;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.news.NewsServer;

/**
 * The app's start as its host runs it: the news stand-in up (unless -Dnews.standin=off), the manifest's Application and
 * launcher activity started with the launcher intent, the splash left to finish; then prints what the screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static NewsServer news;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Any value of news.standin other than off, including none, starts the server from the
        // stubs/data/news files.
        if (!"off".equals(System.getProperty("news.standin"))) {
            news = new NewsServer(new File("stubs/data/news"));
            // start(0) returns the port the server listens on, and that port goes into the backend
            // URL the app reads.
            int port = news.start(0);
            System.setProperty("news.backend.url", "http://127.0.0.1:" + port + "/");
        } else {
            // With the server off the property still gets a value, so news.backend.url is set in
            // both cases.
            System.setProperty("news.backend.url", "http://127.0.0.1:9/");
        }
    }

    @AfterClass
    public static void stopStandIns() {
        if (news != null) news.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = throughOnboarding(launch());
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
    }

    /** A new user goes through the onboarding pages with their next buttons. */
    public static Activity throughOnboarding(Activity screen) throws Exception {
        // At most six taps; the loop ends early once the next button is missing or not shown.
        for (int taps = 0; taps < 6; taps++) {
            View next = screen.findViewById(R.id.button_next);
            if (next == null || !next.isShown()) break;
            System.out.println("== " + screen.getClass().getSimpleName() + ": tap #button_next");
            next.performClick();
            // A tap may start another activity, so the settled activity replaces screen.
            screen = settle(screen);
        }
        return screen;
    }

    /** Starts the launcher activity and follows the activities it starts until the screen settles. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric creates no manifest providers; on a device picasso's merged-in provider gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return settle(Robolectric.buildActivity(activityClass(intent), intent).setup().get());
    }

    /** Lets the main looper and the background work run for a while, following the activities started meanwhile. */
    public static Activity settle(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sixty rounds of 200 ms give twelve seconds of main-looper time, while the 20 ms real
        // sleep per round, 1.2 seconds in all, lets background threads progress.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            // Only intents with a component become new activities; others, such as a chooser, are
            // taken off the queue and dropped, so a test that checks such an intent must read it
            // before calling settle.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, since its class name is what gets loaded.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The visible views, one a line, with their ids and texts. */
    public static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Resource ids have a non-zero top byte, while ids from View.generateViewId stay below it
        // and are not looked up.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof NavigationBarView) {
            Menu menu = ((NavigationBarView) view).getMenu();
            // Each bottom-bar item prints as its numeric id and title.
            for (int i = 0; i < menu.size(); i++) {
                line.append(" [").append(menu.getItem(i).getItemId()).append(": ").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
