/*
 * Switches the drawer's image size setting to small images, then checks both the stored value and
 * the teaser rows on screen. teaserRows records which row classes are visible before and after.
 * The check therefore compares kinds of rows, not their texts or counts.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;

import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I1: choosing the small images in the drawer's image size setting changes the teaser rows of the list on screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageSizeTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void smallImagesChangeTheTeaserRows() throws Exception {
        Activity screen = RestSteps.mainScreen();
        Set<String> before = teaserRows(screen.findViewById(R.id.main_container));
        screen = RestSteps.tap(RestSteps.openSettings(screen), "Bildgröße");
        View page = screen.findViewById(R.id.fullview_fragment_container);

        page.findViewById(R.id.small_images_switch).performClick();
        page.findViewById(R.id.button_save).performClick();
        screen = AppStart.settle(screen);

        // After saving, imageSize_key must read 2. The 0 default would show the value was never
        // written.
        assertEquals(2, (int) App.instance.getApplicationComponent().getSharedPreferencesModule().getIntSynchronously("imageSize_key", 0));
        Set<String> after = teaserRows(screen.findViewById(R.id.main_container));
        // Printed so the row kinds of both states show in the test output even when the checks
        // pass.
        System.out.println("== rows before " + before + " after " + after);
        // An empty before set would make the inequality below prove nothing, so it is ruled out
        // first.
        assertTrue(before.toString(), !before.isEmpty());
        assertNotEquals(before, after);
    }

    /** The kinds of rows the visible lists show. */
    private static Set<String> teaserRows(View view) {
        Set<String> rows = new TreeSet<>();
        // A hidden view adds nothing, so lists on pages that are not shown are left out.
        if (!view.isShown()) return rows;
        // A RecyclerView's attached children are the rows it has laid out, each named by its view
        // holder's simple class name. Its children are not searched further.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName());
            }
        } else if (view instanceof ViewGroup) {
            // Other groups are searched recursively. The TreeSet merges repeated row kinds and
            // keeps them sorted, so two states compare equal whatever their order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows.addAll(teaserRows(((ViewGroup) view).getChildAt(i)));
        }
        return rows;
    }
}
