/*
 * Tests main-screen paths that depend on an edited config. The class set-up starts the news
 * backend with config.json changed by string pairs. Each test starts from RestSteps.mainScreen();
 * for scheme links, the tests finish that screen and relaunch through OnboardingTest.laterStart
 * with a view intent. Assertions read fragments through the fragments helper and texts through
 * helpers of other test classes. The expected strings therefore come from the edited config and
 * from the backend's stub data.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push inbox tab, the header's push-settings icon, the empty ticker's button and the
 * links of the app's scheme, from a new user's start on a config variant (push on, Kultur as "Wirtschaft", other
 * push texts, the stories file as a ticker list without ressorts, another text on the empty ticker's button).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenGapsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // After the file name, the arguments read as search and replacement pairs, six in all; the
        // assertions below expect the replaced texts, such as Blaulicht-Meldungen as a channel,
        // Ihre Themen per Push as a headline and Themen wählen on the ticker's button.
        RestSteps.startNewsWithConfig("config.json",
                "\"pushActive\": false", "\"pushActive\": true",
                "{\"id\": \"kultur\", \"title\": \"Kultur\"", "{\"id\": \"wirtschaft\", \"title\": \"Wirtschaft\"",
                "\"title\": \"Eilmeldungen\"", "\"title\": \"Blaulicht-Meldungen\"",
                "\"headline\": \"Ihre Push-Mitteilungen\"", "\"headline\": \"Ihre Themen per Push\"",
                "\"ticker\": \"ressortlist/ticker\"", "\"ticker\": \"stories\"",
                "\"btn\": \"Aktualisieren\"", "\"btn\": \"Themen wählen\"");
    }

    @AfterClass
    public static void stopStandIns() {
        RestSteps.stopNews();
    }

    /**
     * Every activity these tests reach must be a FragmentActivity, or the cast throws a
     * ClassCastException.
     */
    static FragmentManager fragments(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager();
    }

    @Test
    public void pushInboxTabListsTheInboxAndATapOpensTheMessagesArticle() throws Exception {
        Activity screen = RestSteps.mainScreen();
        // The backend's base URL comes from a system property, and artikel/... is appended to it
        // directly, so it must end with a slash.
        String server = System.getProperty("news.backend.url");
        // Two messages dated 2000 and 1000 ms; the expected texts below list the first message
        // before the second. Each message's last argument is JSON whose url is the article a tap
        // should open.
        PushwooshInbox.addMessages(List.of(
                new InboxMessage("k1", "Wahlergebnis da", "Alle Stimmen sind ausgezählt.", new Date(2000), "{\"url\":\"" + server + "artikel/2002\"}"),
                new InboxMessage("k2", "Hafenfest abgesagt", "Sturmwarnung für Samstag.", new Date(1000), "{\"url\":\"" + server + "artikel/2001\"}")));

        // Bottom navigation item with id 3; after it, the inbox's texts are looked up in the
        // bottom fragments container.
        screen.findViewById(R.id.bottomNavigationView).findViewById(3).performClick();
        screen = AppStart.settle(screen);
        View inbox = screen.findViewById(R.id.bnFragmentsContainer);
        assertEquals(Arrays.asList("Wahlergebnis da", "Alle Stimmen sind ausgezählt.", "Hafenfest abgesagt", "Sturmwarnung für Samstag."),
                RessortPagerTest.texts(inbox));

        // Tapping the second message must open its own article, artikel/2001, rather than the
        // first one in the list.
        screen = RestSteps.tap(screen, "Hafenfest abgesagt");
        assertEquals(server + "artikel/2001", PushReceiveTest.articleUrl(fragments(screen)));
        // articleUrls yields both inbox URLs in inbox order, not only the tapped one.
        assertEquals(List.of(server + "artikel/2002", server + "artikel/2001"), PushReceiveTest.articleUrls(fragments(screen)));
    }

    @Test
    public void headerPushSettingsIconShowsThePushSettingsWithTheirChannels() throws Exception {
        Activity screen = RestSteps.mainScreen();

        screen = OnboardingTest.tap(screen, R.id.pushSettingsIcon);

        // The title is the headline that the config edit replaced.
        assertEquals("Ihre Themen per Push", OnboardingTest.text(screen, R.id.notification_fragment_title));
        View channels = screen.findViewById(R.id.notification_recycler_view);
        assertTrue(PushOptInTest.row(channels, "Blaulicht-Meldungen").isShown());
        // Both the replaced breaking-news title and the Themen row must be visible channel rows.
        assertTrue(PushOptInTest.row(channels, "Themen").isShown());
    }

    @Test
    public void emptyTickersButtonOpensTheTopicChoiceOfTheQuickMenu() throws Exception {
        Activity screen = RestSteps.mainScreen();
        // With the ticker pointed at stories by the config edit, the ticker is empty, and its
        // button carries the replaced text Themen wählen.
        screen.findViewById(R.id.bottomNavigationView).findViewById(2).performClick();
        screen = AppStart.settle(screen);

        screen = RestSteps.tap(screen, "Themen wählen");

        View page = screen.findViewById(R.id.fullview_fragment_container);
        // The button's tap must make the QuickmenuCustomizeFragment visible; its page lists the
        // renamed Wirtschaft entry along with Sport.
        assertTrue(fragments(screen).findFragmentByTag("QuickmenuCustomizeFragment").isVisible());
        List<String> texts = RessortPagerTest.texts(page);
        // Passing texts.toString() as the message prints the actual list when the check fails.
        assertTrue(texts.toString(), texts.contains("Wirtschaft") && texts.contains("Sport"));
    }

    @Test
    public void schemeLinkToAnArticleOpensTheArticle() throws Exception {
        // mainScreen runs the first start; that screen is finished so the link arrives with a
        // fresh launch.
        RestSteps.mainScreen().finish();
        String article = System.getProperty("news.backend.url") + "artikel/2002";
        // The link is the in-app scheme from resources, then ://, then the full article URL,
        // giving <scheme>://<backend url>artikel/2002.
        String link = RestSteps.string(R.string.pw_inappmessage_scheme) + "://" + article;

        Activity screen = OnboardingTest.laterStart(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertEquals(article, PushReceiveTest.articleUrl(fragments(screen)));
        // The article pager's arguments must mark this opening as a deep link.
        assertTrue(fragments(screen).findFragmentByTag("ArticlePagerFragment").getArguments().getBoolean("arg_is_deeplink"));
    }

    @Test
    public void schemeLinkToARessortOpensTheRessort() throws Exception {
        RestSteps.mainScreen().finish();
        // Only the ressort id follows the scheme; wirtschaft is the id that the config edit gave
        // to Kultur's entry.
        String link = RestSteps.string(R.string.pw_inappmessage_scheme) + "://wirtschaft";

        Activity screen = OnboardingTest.laterStart(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        // the config variant's title in the header, then stubs/data/news/ressorts/kultur.json
        assertEquals(Arrays.asList("Wirtschaft", "Kultur", "Theater zeigt Weihnachtsmärchen an der Elbe"),
                RessortPagerTest.texts(screen.findViewById(R.id.fullview_fragment_container), R.id.ressort_title, R.id.title).subList(0, 3));
    }
}
