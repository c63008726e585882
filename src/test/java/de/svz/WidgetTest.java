package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.fenrevia.noz_shz.widget.NOZWidgetService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: the widget's service, bound as the launcher binds it, gives a row per teaser; a row's fill-in intent opens its article. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void aRowPerTeaserAndARowOpensItsArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NOZWidgetService service = Robolectric.setupService(NOZWidgetService.class);
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent(app, NOZWidgetService.class));
        rows.onCreate();
        // The launcher's binder thread asks for the data, while the app's main thread keeps running.
        Thread binder = new Thread(rows::onDataSetChanged);
        binder.start();
        for (int i = 0; i < 100 && binder.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            binder.join(50);
        }

        RemoteViews row = rows.getViewAt(0);
        String title = ((TextView) row.apply(app, new FrameLayout(app)).findViewById(R.id.widget_item_title)).getText().toString();
        Intent fillIn = fillInIntent(row);
        assertEquals(2, rows.getCount());

        // The user has been through the app once; then taps the row on the home screen.
        RestSteps.mainScreen();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.fillIn(fillIn, 0);
        Activity screen = AppStart.settle(Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get());

        assertEquals("Neue Brücke über die Elbe eröffnet", title);
        assertTrue(screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.article_viewpager).isShown());
    }

    /** The fill-in intent a row's click response holds (what the launcher's list merges into its template). */
    private static Intent fillInIntent(RemoteViews row) throws Exception {
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            for (Field f : action.getClass().getDeclaredFields()) {
                if (f.getType() == RemoteViews.RemoteResponse.class) {
                    f.setAccessible(true);
                    Field intent = RemoteViews.RemoteResponse.class.getDeclaredField("mFillIntent");
                    intent.setAccessible(true);
                    return (Intent) intent.get(f.get(action));
                }
            }
        }
        return null;
    }
}
