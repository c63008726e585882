/*
 * Walks the first-start onboarding and later starts through the onboarding activity. Tests launch
 * with AppStart.launch and move by tap, which clicks and then settles. page() reads the current
 * page by asking the navigation host for its primary fragment. The helpers page, tap, text and
 * laterStart are also used by the other test classes. The chosen region and the onboarding flag
 * live in shared preferences, and laterStart sets the flag directly to skip the first-start pages.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.welcome.WelcomeFragment;

import app.ui.SpinnerDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import settings.RemoteSettings;

/** H1-H3: a new user's first start through welcome, consent and the local area choice; the consent page's routes on later starts. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    /** The page the onboarding navigation shows. */
    static Fragment page(Activity screen) {
        // The pages live in the nav host's child fragment manager, and the primary navigation
        // fragment there is the one on screen; a missing host throws a NullPointerException.
        Fragment host = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.onboarding_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // Returns the settled screen, which callers keep, because the following assertions read
        // from it.
        return AppStart.settle(screen);
    }

    static String text(Activity screen, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is absent.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void welcomeShowsOnTheFirstStartAndNextGoesOnThroughConsent() throws Exception {
        Activity screen = AppStart.launch();
        assertTrue(page(screen) instanceof WelcomeFragment);
        assertEquals("Willkommen", text(screen, R.id.title));

        screen = tap(screen, R.id.button_next);

        // consent is off in the config: the consent page routes on to the local area at once
        assertTrue(page(screen) instanceof LocalFragment);
        assertEquals("Ihre Region", text(screen, R.id.title));
    }

    @Test
    public void consentOnLoadsTheConsentMessageAndRoutesOnWhenItIsReady() throws Exception {
        Activity screen = AppStart.launch();
        // Set after launch but before Next, so the value is in place when the consent page is
        // reached.
        RemoteSettings.consentEnabled = true; // as a config with cmp showCmp true sets it

        screen = tap(screen, R.id.button_next);

        // consentLib records that its message was shown, and the page still routes on to the local
        // area.
        assertTrue(((BaseActivity) screen).consentLib.messageShown);
        assertTrue(page(screen) instanceof LocalFragment);
    }

    @Test
    public void theLocalAreaChosenFromTheConfigsEditionsIsKeptForTheNextStart() throws Exception {
        Activity screen = tap(AppStart.launch(), R.id.button_next);
        assertEquals("Region wählen", text(screen, R.id.spinner_local_title));

        screen = tap(screen, R.id.spinner_local_title);
        // The tap opens a SpinnerDialog; it is the latest dialog, and its items are the config's
        // two editions.
        SpinnerDialog dialog = (SpinnerDialog) ShadowDialog.getLatestDialog();
        assertEquals(java.util.Arrays.asList("Nordstadt", "Südstadt"), dialog.items);
        RecyclerView list = dialog.recyclerView;
        list.scrollToPosition(1);
        // The dialog's list is measured and laid out at 1000 by 1000 px, so the row at position 1
        // gets a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Südstadt", text(screen, R.id.spinner_local_title));

        // push is off in the config: with an edition chosen the onboarding ends on the main screen
        screen = tap(screen, R.id.button_next);
        assertEquals(MainActivity.class, screen.getClass());

        // A second launch skips onboarding, and the stored location id is sued for the chosen
        // Südstadt.
        screen = AppStart.launch();
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals("sued", App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getStringSynchronously("locationId_key", null));
    }

    /** A later start (onboarding done) through the onboarding activity with the given intent. */
    static Activity laterStart(Intent intent) throws Exception {
        // Marks onboarding as done, so the activity treats this as a later start.
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key", true);
        // setClass keeps the intent's action, data and extras but points the intent at
        // OnboardingActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), OnboardingActivity.class);
        // setup() takes the activity through create, start and resume before the screen settles.
        return AppStart.settle(Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get());
    }

    @Test
    public void aDeepLinkOnALaterStartIsHandedToTheMainScreenWhichOpensItsArticle() throws Exception {
        String url = System.getProperty("news.backend.url") + "artikel/1001";

        Activity screen = laterStart(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(url, PushReceiveTest.articleUrl(((FragmentActivity) screen).getSupportFragmentManager()));
    }

    @Test
    public void aPushPayloadOfALaunchFromHistoryIsNotReplayed() throws Exception {
        // The push payload is a JSON extra whose userdata holds the article url.
        Intent intent = new Intent().putExtra("PUSH_RECEIVE_EVENT",
                "{\"userdata\":{\"url\":\"" + System.getProperty("news.backend.url") + "artikel/1001\"}}");
        // This flag marks a relaunch from recent tasks; the main screen must then open no article
        // from the payload.
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        Activity screen = laterStart(intent);

        assertEquals(MainActivity.class, screen.getClass());
        assertNull(PushReceiveTest.articleUrl(((FragmentActivity) screen).getSupportFragmentManager()));
    }
}
