/*
 * Opens the Tracking entry from the main screen's settings, taps the tracking switch once, and
 * checks that the stored opt-in flag now holds the opposite of the switch's earlier state. The
 * class hooks start the backing services once before the test and stop them after it.
 */
package de.svz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.fenrevia.noz_shz.App;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I8 tracking opt-out, from the drawer's meta links. */
@RunWith(RobolectricTestRunner.class)
public class TrackingOptOutTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void trackingOptOutSwitchChangesTheTrackingSetting() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen()), "Tracking");
        View page = screen.findViewById(R.id.fullview_fragment_container);
        SwitchCompat tracking = page.findViewById(R.id.tracking_switch);
        // Reading the state first keeps the check valid whichever value the switch starts with.
        boolean before = tracking.isChecked();

        tracking.performClick();

        // The read falls back to the old state, so if the key is missing the assertion fails
        // instead of passing by chance.
        assertEquals(!before, App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getBooleanSynchronously("tracking_opt_in_key", before));
    }
}
