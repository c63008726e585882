/*
 * Feeds pushes to the app's CustomNotificationService the way the Pushwoosh SDK would, calling
 * handleMessage and handleNotificationTap directly. It then checks the notification Robolectric
 * records, the activity that is started and the article shown. The inbox tests add messages
 * through PushwooshInbox and click them through PushwooshInboxUi, then read the bottom navigation
 * badge and the article fragment's arguments. push builds the message bundle, while articleUrl and
 * articleUrls search the fragment tree depth-first for the arguments an article page carries. Each
 * test starts from a completed onboarding.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.main.InboxCountCallback;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.notification.services.CustomNotificationService;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.exception.InboxMessagesException;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;
import com.pushwoosh.notification.PushMessage;

import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.RemoteSettings;

/** G2 pushes received after the onboarding, handed to the app's extension as Pushwoosh hands them; G3 the push inbox. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    /**
     * The header value becomes the notification title asserted later, the key u carries the custom
     * data JSON, and silent is set to "1" only for silent pushes.
     */
    static PushMessage push(String header, String customData, boolean silent) {
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("title", "Mehr dazu in der App");
        bundle.putString("u", customData);
        if (silent) bundle.putString("silent", "1");
        return new PushMessage(bundle);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The url of the article page shown among the fragments. */
    static String articleUrl(FragmentManager fragments) {
        // Depth-first: a fragment's own arguments are checked before its children's, and the first
        // fragment holding arg_article_url wins; null when none does.
        for (Fragment fragment : fragments.getFragments()) {
            Bundle args = fragment.getArguments();
            if (args != null && args.getString("arg_article_url") != null) return args.getString("arg_article_url");
            String inner = articleUrl(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensItsArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        // Built on news.backend.url, so the tap leads to an article at the local news server's
        // address.
        String url = System.getProperty("news.backend.url") + "artikel/1001";
        PushMessage message = push("Neue Brücke eröffnet", "{\"url\":\"" + url + "\"}", false);
        CustomNotificationService service = new CustomNotificationService();

        service.handleMessage(app, message);
        // Takes the first notification recorded, whose title must come from the header key.
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Neue Brücke eröffnet", shown.extras.getString(Notification.EXTRA_TITLE));

        service.handleNotificationTap(message);
        // peekNextStartedActivity reads the started intent without consuming it. The tap goes
        // through OnboardingActivity, and settling then lands on MainActivity with the article
        // open.
        Intent opened = shadowOf(app).peekNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), opened.getComponent().getClassName());
        screen = AppStart.settle(screen);
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(url, articleUrl(((FragmentActivity) screen).getSupportFragmentManager()));
    }

    @Test
    public void aSilentPushShowsNothingAndTheMainScreenReloadsTheConfig() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        // The old reference is kept so that assertNotSame can tell a reloaded config object from
        // the same one.
        Config before = App.config;

        // A null header and empty custom data are enough here, since the silent flag is what is
        // under test.
        new CustomNotificationService().handleMessage(RuntimeEnvironment.getApplication(), push(null, "{}", true));
        AppStart.settle(screen);

        // size() counts the notifications the shadow manager holds, so zero means nothing was
        // posted.
        assertEquals(0, shadowOf(notifications()).size());
        assertNotSame(before, App.config);
    }

    @Test
    public void anInboxMessageShowsTheUnreadCountAndATapOpensItsPage() throws Exception {
        Activity screen = AppStart.launch();
        RemoteSettings.INSTANCE.setPushActive(true); // as a config with pushActive true sets it
        screen = AppStart.throughOnboarding(screen);
        String server = System.getProperty("news.backend.url");
        // The custom data carries the article url in the same JSON form a push uses.
        InboxMessage message = new InboxMessage("m1", "Radweg", "", new Date(1000), "{\"url\":\"" + server + "artikel/1002\"}");

        PushwooshInbox.addMessages(List.of(message));
        // the unread count as the badge of the bottom navigation's push inbox item (config menuBottom "pushInbox", id 3)
        View inboxItem = screen.findViewById(R.id.bottomNavigationView).findViewById(3);
        // The badge must read 1 right after addMessages, with no settle in between.
        assertEquals("1", ((TextView) inboxItem.findViewById(R.id.badge_text_view)).getText().toString());
        PushwooshInboxUi.INSTANCE.clickMessage(message);
        screen = AppStart.settle(screen);

        assertEquals(server + "artikel/1002", articleUrl(((FragmentActivity) screen).getSupportFragmentManager()));
        // Opening from the inbox also hands the article page a url list holding just this one
        // article.
        assertEquals(List.of(server + "artikel/1002"), articleUrls(((FragmentActivity) screen).getSupportFragmentManager()));
    }

    @Test
    public void aFailedInboxCountKeepsTheBadge() throws Exception {
        Activity screen = AppStart.launch();
        RemoteSettings.INSTANCE.setPushActive(true); // as a config with pushActive true sets it
        screen = AppStart.throughOnboarding(screen);
        PushwooshInbox.addMessages(List.of(new InboxMessage("m2", "Hafenfest", "", new Date(2000), "{}")));
        TextView badge = screen.findViewById(R.id.bottomNavigationView).findViewById(3).findViewById(R.id.badge_text_view);
        // Whatever the badge shows before the failure is what it must still show afterwards.
        String shown = badge.getText().toString();

        // what Pushwoosh hands the main screen's count callback when the count request fails (no network)
        Fragment main = PaywallJobsTest.shown(screen).stream().filter(f -> f instanceof MainFragment).findFirst().get();
        // The callback is built for the shown MainFragment and given a failed Result directly, as
        // Pushwoosh would hand it after a failed count request.
        new InboxCountCallback((MainFragment) main).process(Result.fromException(new InboxMessagesException("no network")));

        // The badge is looked up again, so a view replaced after the failure is the one read.
        TextView after = screen.findViewById(R.id.bottomNavigationView).findViewById(3).findViewById(R.id.badge_text_view);
        assertEquals(shown, after.getText().toString());
    }

    /**
     * Same depth-first search as articleUrl, but for the list argument arg_article_urls; it
     * returns the first list found, or null.
     */
    static List<String> articleUrls(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            Bundle args = fragment.getArguments();
            if (args != null && args.getStringArrayList("arg_article_urls") != null) return args.getStringArrayList("arg_article_urls");
            List<String> inner = articleUrls(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
