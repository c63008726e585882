/*
 * Checks that a launch intent carrying a push message's JSON extra opens the article pager on the
 * pushed article. The class hooks start the backing servers once for the class and stop them after
 * it. The test first takes one launch through onboarding and finishes it. It then builds a second
 * launcher activity from the push intent and inspects the fragment that activity shows.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A6: a tapped push starts the app and opens its article. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappedPushOpensItsArticleInTheArticlePager() throws Exception {
        // The first launch goes through onboarding and is finished before the push launch, so the
        // second activity starts on an app that has already been through it.
        AppStart.throughOnboarding(AppStart.launch()).finish();
        String article = System.getProperty("news.backend.url") + "artikel/1001";

        // the push library starts the launcher activity with the message as extra
        Application app = RuntimeEnvironment.getApplication();
        Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push.putExtra("PUSH_RECEIVE_EVENT", "{\"userdata\":{\"url\":\"" + article + "\"}}");
        // The activity class is resolved by name from the launch intent's component, so whatever
        // activity the package declares as launcher is started. The unchecked cast is why the
        // method suppresses that warning.
        Activity screen = AppStart.settle(Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(push.getComponent().getClassName()), push).setup().get());

        Fragment pager = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment");
        Bundle args = pager.getArguments();
        assertEquals(article, args.getString("arg_article_url"));
        // The arguments must mark the article as pushed. The header check after them expects "1
        // von" followed by a count, which shows the pushed article is the first page.
        assertTrue(args.getBoolean("arg_is_pushed"));
        // the pager shows the pushed article
        assertTrue(((app.articles.ArticlePagerFragment) pager).headerTitle.getText().toString().startsWith("1 von"));
    }
}
