package tv.calbeto.android.play.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenrevia.noz_shz.services.DomainEnvironment;

import de.svz.AppStart;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYEnvironment;
import tv.calbeto.android.play.PlayerStandIns;
import tv.calbeto.android.play.R;

/** E11: the player's reaction to the device losing its network. */
@RunWith(RobolectricTestRunner.class)
public class PlayerNetworkTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    /** A connectivity broadcast without a network pauses playback and shows the offline hint; the network's return resumes it. */
    @Test
    public void networkLossTurnsToOfflineMode() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        FrameLayout root = new FrameLayout(main.getApplicationContext());
        NexxPLAY player = new NexxPLAY(main, root, main.getWindow());
        player.setEnvironment(new NexxPLAYEnvironment(new DomainEnvironment("1")));
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", PlayerStandIns.configuration());
        for (int i = 0; i < 100 && !told.events.contains("play"); i++) idle(100);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(500);
        TextView hint = root.findViewById(R.id.cl_layoutNetworkErrorHintView).findViewById(R.id.hint_message);
        assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());
        assertEquals("Keine Verbindung.", hint.getText().toString().trim());
        assertFalse(player.isPlaying());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(500);
        assertTrue(player.isPlaying());
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
