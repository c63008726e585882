/*
 * Checks two config-driven update prompts. A minimum version above the app's own blocks the start
 * with a dialog. A tooltip entry naming a newer version adds a row with a store link to the teaser
 * list. Each test starts the news server with its own edited config before the lazily made app
 * reads it, and the After hook stops that server, so no two tests share one.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * J4: a config asking for a version above the app's (1085) stops the splash with the forced update, whose button opens
 * the store page; a config's update notice naming a newer version shows as a row above the teasers, its link opens the
 * store page.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    // each test starts the news stand-in with its config variant before the app is made

    @After
    public void stopStandIns() {
        RestSteps.stopNews();
    }

    @Test
    public void forcedUpdateOpensTheStorePage() throws Exception {
        // forcedUpdateUnderAndroid goes from 0 to 1086, one above the app's 1085. That is what
        // stops the splash at the update dialog.
        RestSteps.startNewsWithConfig("\"forcedUpdateUnderAndroid\": \"0\"", "\"forcedUpdateUnderAndroid\": \"1086\"");
        AppStart.launch();
        // The dialog is not reached through the activity but through ShadowDialog's record of the
        // latest dialog shown.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bitte aktualisieren Sie die App, um sie weiter zu nutzen.",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the store intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is built from the application's package name, so the dialog must point
        // at this app's own store entry.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
    }

    @Test
    public void updateRowAboveTheTeasersOpensTheStorePage() throws Exception {
        // The edited tooltip has id "update" and versionAndroid 1086, above the app's version, so
        // it counts as a newer version and is shown as a row.
        RestSteps.startNewsWithConfig("\"tooltips\": []", "\"tooltips\": [{\"id\": \"update\", \"hdl\": \"Neue Version\", "
                + "\"text\": \"Eine neue Version der App ist da.\", \"lnkText\": \"Jetzt aktualisieren\", "
                + "\"lnkAndroid\": \"market://details?id=de.svz\", \"versionAndroid\": \"1086\"}]");
        Activity screen = RestSteps.mainScreen();
        RecyclerView list = screen.findViewById(R.id.ressort_recyclerview);
        TextView title = list.findViewById(R.id.update_app_title);
        assertEquals("Neue Version", title.getText().toString());
        TextView desc = list.findViewById(R.id.update_app_desc);
        // The description is the notice text, a space and the link text, all in one view.
        assertEquals("Eine neue Version der App ist da. Jetzt aktualisieren", desc.getText().toString());

        // a tap on the link (its text's movement method hands it to the link's span)
        Spanned text = (Spanned) desc.getText();
        // The first ClickableSpan is taken, and the next line checks that it covers exactly the
        // link text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Jetzt aktualisieren", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Three characters into the span puts the touch inside the link rather than on its first
        // letter's edge.
        int at = text.getSpanStart(link) + 3;
        Layout layout = desc.getLayout();
        // Touch coordinates are relative to the view, so the padding is added to the layout's
        // horizontal position of that character.
        float x = desc.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        // One pixel below the top of the character's line keeps y inside that line.
        float y = desc.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(at)) + 1;
        long t = SystemClock.uptimeMillis();
        // A DOWN and, 50 ms later, an UP at the same point form a tap. The text's movement method
        // hands that tap to the span's click.
        desc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        desc.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=de.svz", store.getDataString());
    }
}
