package tv.calbeto.android.play.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E11: the player turns to offline mode when the network goes; this is the rule it asks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void connectivityFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(NetworkUtils.TYPE_CONNECTED, NetworkUtils.getConnectivityStatus(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.TYPE_NOT_CONNECTED, NetworkUtils.getConnectivityStatus(context));
    }

    /** The offline hint is the domain's offline text split in two lines; an empty text gives an empty hint. */
    @Test
    public void offlineHintOfAnEmptyTextIsEmpty() {
        assertEquals("", Utils.splitTextForTwoLines(""));
    }

    /** Quality reports keep their values with two fraction digits on a German device too. */
    @Test
    public void reportedValuesKeepTheirFractionInAGermanLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1234.57f, Utils.floatToFixed(1234.567f), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
