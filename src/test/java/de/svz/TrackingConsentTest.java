/*
 * Checks that opening an article and then a ressort sends Froomle events, Google Analytics screen
 * views and Firebase screen views while tracking is allowed, and sends none after the user turns
 * tracking off or refuses consent. A Froomle test server starts next to the news server, its URL
 * reaches the app through a system property, and both stop after all tests. openArticleAndRessort
 * records each channel's size before acting and returns only what was added, so traffic left over
 * from earlier tests does not count.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.RemoteSettings;
import stubs.server.froomle.FroomleServer;

/** J1: screen views and events reach the analytics stand-ins and the Froomle stand-in only while tracking is allowed. */
@RunWith(RobolectricTestRunner.class)
public class TrackingConsentTest {

    private static FroomleServer froomle;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
        froomle = FroomleServer.start(0);
        System.setProperty("froomle.standin.url", froomle.baseUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
        froomle.stop();
    }

    private static View teaser(ViewGroup list, String title) {
        // The method returns the first list row whose visible texts include the title, and fails
        // the test if no laid-out row shows it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RessortPagerTest.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no teaser " + title);
    }

    /** Opens an article from the home list, goes back and opens a ressort from the drawer; returns what that sent:
     *  the Froomle events, the Google Analytics screen views and the Firebase screen views. */
    private static List<Object> openArticleAndRessort(Activity screen) throws Exception {
        int froomleBefore = froomleEvents().size();
        int gaBefore = screenViews().size();
        // The same list object is read again at the end, so the entries added after this point are
        // the ones the steps below sent.
        List<String> firebase = FirebaseAnalytics.getInstance(screen).events;
        int firebaseBefore = firebase.size();
        teaser(screen.findViewById(R.id.ressort_recyclerview), "Neue Brücke über die Elbe eröffnet").performClick();
        AppStart.settle(screen);
        // This confirms the tap really opened the article pager before the test goes back.
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment"));
        screen.onBackPressed();
        screen = DrawerTest.openDrawer(screen);
        ((TabLayout) screen.findViewById(R.id.drawer_tablayout)).getTabAt(0).select();
        RestSteps.tap(AppStart.settle(screen), "Sport");
        // Element 0 holds the new Froomle events as "type channel" strings, element 1 the new GA
        // screen views as an Integer difference, and element 2 the new Firebase "screen_view"
        // events as the long that count() returns. This is why the tests compare against 1 and 1L,
        // and why an empty result is List.of(List.of(), 0, 0L).
        return List.of(froomleEvents().subList(froomleBefore, froomleEvents().size()), screenViews().size() - gaBefore,
                firebase.subList(firebaseBefore, firebase.size()).stream().filter("screen_view"::equals).count());
    }

    private static List<String> froomleEvents() {
        // Each received body's events array is flattened, and each event becomes its event_type
        // and channel joined by a space, for example "page_visit mobile-app".
        return froomle.received().stream().flatMap(b -> b.getAsJsonArray("events").asList().stream())
                .map(e -> e.getAsJsonObject().get("event_type").getAsString() + " " + e.getAsJsonObject().get("channel").getAsString())
                .collect(Collectors.toList());
    }

    private static List<Map<String, String>> screenViews() {
        // Hits are maps of parameters, and only those whose "&t" hit type is "screenview" are
        // kept.
        return App.instance.getTracker().hits.stream().filter(h -> "screenview".equals(h.get("&t"))).collect(Collectors.toList());
    }

    @Test
    public void withTrackingAllowedAnArticleAndARessortReachFroomleAndAnalytics() throws Exception {
        List<Object> sent = openArticleAndRessort(RestSteps.mainScreen());

        List<?> froomleEvents = (List<?>) sent.get(0);
        // The list itself serves as the failure message, so a miss shows which events did arrive.
        assertTrue(froomleEvents.toString(), froomleEvents.contains("detail_pageview mobile-app") && froomleEvents.contains("page_visit mobile-app"));
        // Exactly one new screen view is expected in each analytics channel for the whole
        // sequence.
        assertEquals(1, sent.get(1));
        assertEquals(1L, sent.get(2));
    }

    @Test
    public void afterTheTrackingOptOutTheyReachNeither() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen()), "Tracking");
        SwitchCompat tracking = screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.tracking_switch);
        // The switch must start on, so that the click below turns tracking off.
        assertTrue(tracking.isChecked());
        tracking.performClick();
        screen.onBackPressed();
        // Frames are drawn before settling so that drawing-driven animations started by going back
        // can finish.
        RestSteps.frames(screen);
        AppStart.settle(screen);

        assertEquals(List.of(List.of(), 0, 0L), openArticleAndRessort(screen));
    }

    @Test
    public void afterTheConsentMessageIsRefusedTheyReachNeither() throws Exception {
        Activity screen = AppStart.launch();
        // The flag is set before the choice below, so consent handling is active when the refusal
        // is given.
        RemoteSettings.consentEnabled = true; // as a config with cmp showCmp true sets it
        ((BaseActivity) screen).consentLib.giveConsent(false); // the user's choice in the consent message

        // Onboarding runs only after the refusal, so everything the user does afterwards happens
        // without consent.
        assertEquals(List.of(List.of(), 0, 0L), openArticleAndRessort(AppStart.throughOnboarding(screen)));
    }
}
