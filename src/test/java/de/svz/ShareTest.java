/*
 * Opens the first home article from the main screen, taps the article pager's share button and
 * checks the chooser intent that starts. The chooser must wrap a send intent carrying the article
 * title as subject and, as text, the article link built from the news backend URL. The news server
 * runs from class setup to teardown.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: the article pager's share button shares the article's title and link through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void shareSendsTheArticlesTitleAndLink() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.mainScreen(), "Neue Brücke über die Elbe eröffnet");

        // The search is confined to the full-view container, which holds the opened article pager,
        // so the right share button is found.
        screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.header_button_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Neue Brücke über die Elbe eröffnet", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(System.getProperty("news.backend.url") + "artikel/1001", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
