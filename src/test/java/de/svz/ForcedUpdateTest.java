package de.svz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J4: a config asking for a version above the app's (1085) stops the splash with the forced update, whose button opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        RestSteps.startNewsWithConfig("\"forcedUpdateUnderAndroid\": \"0\"", "\"forcedUpdateUnderAndroid\": \"1086\"");
    }

    @AfterClass
    public static void stopStandIns() {
        RestSteps.stopNews();
    }

    @Test
    public void forcedUpdateOpensTheStorePage() throws Exception {
        AppStart.launch();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bitte aktualisieren Sie die App, um sie weiter zu nutzen.",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
    }
}
