/*
 * Opens the drawer's settings tab and checks two of its entries. The system info page's text must
 * start with the app build line and contain the OS line and a config-loaded flag. The feedback
 * entry must start a mail intent; it is reached with press rather than tap, so the test gets the
 * started intent without settling into it.
 */
package de.svz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I9 system info and I11 feedback mail, from the drawer's settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoFeedbackTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void systemInfoShowsTheAppAndSessionDetails() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen()), "Systeminfo");

        String text = ((TextView) screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.startsWith("-< APK-Version: ZTG-acme-4.4.2_1085"));
        // This line follows the SDK level that the Robolectric run emulates, here API 35.
        assertTrue(text, text.contains("-- OS-Version: 15, API 35 --"));
        assertTrue(text, text.contains("isConfigLoaded: "));
    }

    @Test
    public void feedbackOpensAMailToTheConfiguredAddressWithTheDiagnostics() throws Exception {
        Intent mail = RestSteps.press(RestSteps.openSettings(RestSteps.mainScreen()), "Feedback");

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The intent is a bare mailto: with the recipient in EXTRA_EMAIL. The body must start with
        // the app's feedback_mail_body string, and the version diagnostics follow it.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@newspaper.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback zur App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(RestSteps.string(R.string.feedback_mail_body)));
        assertTrue(body, body.contains("APK-Version: 4.4.2, Code 1085"));
    }
}
