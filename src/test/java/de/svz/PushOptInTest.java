/*
 * Walks a fresh install through the onboarding's push page and the notification channel list that
 * follows it, using Robolectric's record of permission requests and the Pushwoosh client's
 * registration state and tags. askForPush unregisters and taps through to the permission request,
 * and answer grants or denies it and hands the result back to the activity. The tests then check
 * the registration, the tags read by channelTags and the screen reached. row finds list rows by
 * their visible title, so taps and toggle checks follow what a user sees. The drawer tests set
 * RemoteSettings' push flag before going through onboarding, as a config with pushActive true
 * would.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import settings.RemoteSettings;

/** H4 push opt-in and G1 the push channels it leads to, from a new user's first start; G1 also from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PushOptInTest {

    /**
     * Compared with the first permission of the last request, so a request for any other
     * permission fails the answer step.
     */
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    /** Welcome and local area (no edition chosen) with their next buttons, then next on the push page. */
    static Activity askForPush() throws Exception {
        // The Pushwoosh instance is shared by the tests of this class, so unregistering first
        // means the later isRegistered check reflects this run's answer.
        Pushwoosh.getInstance().unregisterForPushNotifications();
        // Two taps on next pass the welcome and local area pages without choosing an edition; the
        // assert checks that the third page is the push page before its next button is tapped.
        Activity screen = OnboardingTest.tap(OnboardingTest.tap(AppStart.launch(), R.id.button_next), R.id.button_next);
        assertTrue(OnboardingTest.page(screen) instanceof PushFragment);
        return OnboardingTest.tap(screen, R.id.button_next);
    }

    /** The user answers the permission request. */
    static Activity answer(Activity screen, boolean grant) throws Exception {
        // Robolectric records permission requests instead of showing a dialog, so the last one is
        // the request made by the push page's next button.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        // On grant, the permission is also given to the shadow application so that later
        // permission checks succeed; on denial nothing is granted.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The result is delivered by hand with the request's own code and permissions, the way
        // Android returns the answer from its dialog.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return AppStart.settle(screen);
    }

    static List<String> channelTags() {
        List<String> tags = new ArrayList<>();
        // The callback copies the list stored under the same name the last test writes its tags
        // with into the local list that is returned.
        Pushwoosh.getInstance().getTags(result -> tags.addAll(((TagsBundle) result.getData()).getList("")));
        return tags;
    }

    /** The list row (channel or expandable) whose title is the given text. */
    static View row(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return view.getId() == R.id.list_item_notification_channel_layout
                        || view.getId() == R.id.list_item_notification_expandable ? view : found;
            }
        }
        return null;
    }

    @Test
    public void grantedPushRegistersWithTheDefaultChannelsAndGoesToTheChannels() throws Exception {
        Activity screen = answer(askForPush(), true);

        assertTrue(Pushwoosh.getInstance().isRegistered());
        assertEquals(List.of("push_activated", "eilmeldungen"), channelTags());
        assertTrue(OnboardingTest.page(screen) instanceof NotificationFragment);
    }

    @Test
    public void refusedPushRegistersWithoutPermissionAndGoesToTheMainScreen() throws Exception {
        Activity screen = answer(askForPush(), false);

        assertTrue(Pushwoosh.getInstance().isRegistered());
        assertFalse(App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getBooleanSynchronously("pushEnabled_key", true));
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void channelGroupsExpandAndTheSwitchedChannelsAreSavedAsTags() throws Exception {
        Activity screen = answer(askForPush(), true);
        View list = screen.findViewById(R.id.notification_recycler_view);

        View sport = row(list, "Sport");
        // Tapping an expandable row shows its channels, and tapping it again must hide them,
        // either by removing the row (null) or by leaving it not shown.
        sport.performClick();
        screen = AppStart.settle(screen);
        assertTrue(row(list, "Fußball").isShown());
        // Sport is looked up again rather than reusing the old view, because the list may have
        // rebound its rows while settling.
        row(list, "Sport").performClick();
        screen = AppStart.settle(screen);
        assertFalse(row(list, "Fußball") != null && row(list, "Fußball").isShown());

        View politik = row(list, "Politik");
        politik.performClick();
        screen = AppStart.settle(screen);
        // Politik is looked up anew after the tap, so the toggle state is read from the row shown
        // now.
        assertTrue(((CompoundButton) row(list, "Politik").findViewById(R.id.list_item_notification_channel_toggle)).isChecked());

        screen = OnboardingTest.tap(screen, R.id.notification_fragment_save_button);
        // Saving appends the switched-on channel after the two that granting set, and leaves
        // onboarding for the main activity.
        assertEquals(List.of("push_activated", "eilmeldungen", "politik"), channelTags());
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void theDrawersPushEntryShowsTheChannelsWithTheSettingsTexts() throws Exception {
        Activity screen = AppStart.launch();
        // Set before onboarding runs, so the screens built afterwards see push as active.
        RemoteSettings.INSTANCE.setPushActive(true); // as a config with pushActive true sets it
        // Tapping hh_icon brings up the drawer, where the push entry is looked for next.
        screen = OnboardingTest.tap(AppStart.throughOnboarding(screen), R.id.hh_icon);

        // row returns the title text here, because the drawer entry is not a channel row; the loop
        // below climbs to the first parent that takes taps.
        View entry = row(screen.getWindow().getDecorView(), "Push-Mitteilungen");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        screen = AppStart.settle(screen);

        assertEquals("Ihre Push-Mitteilungen", OnboardingTest.text(screen, R.id.notification_fragment_title));
        assertTrue(row(screen.findViewById(R.id.notification_recycler_view), "Eilmeldungen").isShown());
    }

    @Test
    public void theDrawersPushEntryShowsTheChannelsSubscribedOnThePushServer() throws Exception {
        Activity screen = answer(askForPush(), true);
        RemoteSettings.INSTANCE.setPushActive(true); // as a config with pushActive true sets it
        screen = OnboardingTest.tap(OnboardingTest.tap(screen, R.id.notification_fragment_save_button), R.id.hh_icon);
        // the device's tags on the push server, under the config's pushWooshChannels name ("" in the stand-in's config),
        // hold a channel more than this install saved (set from elsewhere)
        Pushwoosh.getInstance().setTags(new TagsBundle.Builder().putList("", List.of("push_activated", "eilmeldungen", "politik")).build());

        View entry = row(screen.getWindow().getDecorView(), "Push-Mitteilungen");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        screen = AppStart.settle(screen);

        // Politik is on although this install saved only the two default channels, so the list
        // follows the tags set on Pushwoosh.
        View politik = row(screen.findViewById(R.id.notification_recycler_view), "Politik");
        assertTrue(((CompoundButton) politik.findViewById(R.id.list_item_notification_channel_toggle)).isChecked());
        // Opening the list leaves the three tags as they were set.
        assertEquals(List.of("push_activated", "eilmeldungen", "politik"), channelTags());
    }
}
