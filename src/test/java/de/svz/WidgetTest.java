/*
 * Places the home-screen widget the way a launcher does, then checks its rows and where a tap on a
 * row leads. Setup rewrites the served data so the home ressort has two distinct teaser titles and
 * turns on the localBoxHome config flag. The test finds the widget's receiver through the package
 * manager, binds an id to it, sends the update broadcast and reads back the list view. It loads
 * the rows by binding the adapter's service and calling it from a separate thread. It then sends
 * the second row's fill-in intent, which fillInIntent extracts by reflection, through the list's
 * template PendingIntent to open the article pager.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.articles.ArticlePagerFragment;

import com.android.internal.widget.IRemoteViewsFactory;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.widget.NOZWidgetService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J6: the home-screen widget, placed through its provider as the launcher places it, lists the home ressort's teasers;
 * a tapped row opens its article in the app, in a pager over the widget's ressort.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        RessortListTest.startStandIns();
        // Each replacement must find its text, since String.replace leaves the file unchanged
        // otherwise and the row assertion would then see the old titles.
        RessortListTest.write("ressorts/home.json", RessortListTest.read("ressorts/home.json")
                .replace("Neue Brücke über die Elbe eröffnet", "Fähre fährt wieder nach Plan")
                .replace("Stadtrat beschließt neuen Radweg", "Wochenmarkt zieht an den Hafen"));
        // The app's home page is the user's local edition's (ressorts/home.ID.json), which lacks the widget's articles.
        RessortListTest.write("ressorts/home.nord.json", RessortListTest.read("ressorts/home.sued.json"));
        // The config is edited as parsed JSON rather than by text replacement, so the added flag
        // lands inside the "config" object whatever the file's formatting.
        JsonObject config = JsonParser.parseString(RessortListTest.read("newsapp/config.json")).getAsJsonObject();
        config.getAsJsonObject("config").addProperty("localBoxHome", true);
        RessortListTest.write("newsapp/config.json", config.toString());
    }

    @AfterClass
    public static void stopStandIns() {
        RessortListTest.stopStandIns();
    }

    @Test
    public void placedWidgetListsTheHomeTeasersAndItsSecondRowOpensThatArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app is running for the Nordstadt edition before the widget is placed, so the later
        // tap lands in a live activity; AppStart.settle replaces this reference after the tap.
        Activity screen = RestSteps.mainScreen("Nordstadt");

        // The system lists the app's widget as its receiver of APPWIDGET_UPDATE with the appwidget-provider meta-data.
        ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).activityInfo;
        // getXml throws if the meta-data id names no resource, so this line checks that the
        // provider description really exists.
        app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)).close();
        ComponentName provider = new ComponentName(app, receiver.name);

        // The launcher binds a widget id to the provider; the system's update broadcast asks the provider for its views.
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Widget id 1 must match the id the update broadcast carries in EXTRA_APPWIDGET_IDS and
        // the id getViewFor reads.
        widgets.bindAppWidgetIdIfAllowed(1, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        // Idling the main looper delivers the broadcast, so the provider has pushed its
        // RemoteViews before getViewFor reads them.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shadowOf(widgets).getViewFor(1).findViewById(R.id.widget_list);

        // The launcher's list binds the service its adapter names and loads the rows on a binder thread.
        Intent adapter = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        // The service is built and bound directly, and its binder is cast to the factory
        // interface, in place of a launcher process binding it.
        IRemoteViewsFactory rows = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(NOZWidgetService.class, adapter).create().get().onBind(adapter));
        // onDataSetChanged runs off the test thread so the main looper stays free to be advanced
        // below while the rows load, as a launcher calls it on a binder thread.
        Thread binder = new Thread(() -> {
            try {
                rows.onDataSetChanged();
            } catch (Exception e) {
                // Wrapping lets the checked exception escape the lambda; it ends the thread but
                // does not fail the test by itself.
                throw new RuntimeException(e);
            }
        });
        binder.start();
        // Each round advances the main looper by 100 ms and waits up to 50 ms for the thread.
        // After 100 rounds (about 10 s of looper time) the loop stops waiting, and the count below
        // reflects whatever has loaded by then.
        for (int i = 0; i < 100 && binder.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            binder.join(50);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row's RemoteViews is inflated with the list as parent and its title read, so
            // the titles list keeps the factory's row order.
            titles.add(((TextView) rows.getViewAt(i).apply(app, list).findViewById(R.id.widget_item_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Fähre fährt wieder nach Plan", "Wochenmarkt zieht an den Hafen"), titles);

        // A tap on the second row: the launcher sends the list's template intent filled in with the row's intent.
        ((PendingIntent) list.getTag()).send(app, 0, fillInIntent(rows.getViewAt(1)));
        screen = AppStart.settle(screen);

        ArticlePagerFragment pager = (ArticlePagerFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("ArticlePagerFragment");
        // The pager position is one ahead of the index in the presenter's article list, so
        // subtracting one maps the shown page back to its Article.
        assertEquals("Wochenmarkt zieht an den Hafen",
                ((Article) pager.presenter.articles.get(pager.viewPager.getCurrentItem() - 1)).title);
        // Article 1002 on the backend given by the news.backend.url system property is the page
        // the web view must have loaded for the second teaser.
        assertEquals(System.getProperty("news.backend.url") + "artikel/1002",
                shadowOf((WebView) pager.pagerAdapter.getCurrentScrollView()).getLastLoadedUrl());
    }

    /** The fill-in intent a row's click response holds (what the launcher's list merges into its template). */
    private static Intent fillInIntent(RemoteViews row) throws Exception {
        // RemoteViews keeps its actions in the private mActions list; the click action is
        // recognised by a field of type RemoteResponse, not by its class name.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            for (Field f : action.getClass().getDeclaredFields()) {
                // The first action holding a RemoteResponse wins, so a row with several click
                // actions yields the earliest one's fill-in intent.
                if (f.getType() == RemoteViews.RemoteResponse.class) {
                    f.setAccessible(true);
                    Field intent = RemoteViews.RemoteResponse.class.getDeclaredField("mFillIntent");
                    intent.setAccessible(true);
                    return (Intent) intent.get(f.get(action));
                }
            }
        }
        // Null means no action carried a click response.
        return null;
    }
}
