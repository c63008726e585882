/*
 * Launches the app with the backend URL pointing at a local port where this class starts no
 * server. It checks that the onboarding activity stays up, with its network error layout shown and
 * its progress bar gone.
 */
package de.svz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A2: with the news backend unreachable the splash stays and shows its network error layout. */
@RunWith(RobolectricTestRunner.class)
public class StartOfflineTest {

    @BeforeClass
    public static void backendDown() {
        // Nothing else is started in this class, so this property alone decides where the app
        // tries to load from.
        System.setProperty("news.backend.url", "http://127.0.0.1:9/");
    }

    @Test
    public void splashShowsTheNetworkError() throws Exception {
        Activity screen = AppStart.launch();

        assertEquals(OnboardingActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_network_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
    }
}
