/*
 * Opens the quick menu settings from the main screen, edits the ressort selection by taps and by a
 * simulated drag, saves, and compares the pager's tab titles with the result. texts flattens every
 * non-empty TextView under the list into one list in view order, so the positions show which
 * ressorts sit before or after the AVAILABLE heading. tapRow settles after each tap so that every
 * read sees the updated list. The drag is made of raw touch events, with the main looper advanced
 * between them.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * I3: in the quick menu customizing (drawer settings), tapping an available ressort moves it into the selection,
 * tapping a selected one moves it back, dragging reorders the selection; saved, the pager's tabs follow the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickmenuTest {

    /**
     * The heading text that splits the list: entries before it are selected, entries after it are
     * available.
     */
    private static final String AVAILABLE = "Nicht im Schnellmenü:";

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void addRemoveReorderAndSaveShowInThePagerTabs() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen("Nordstadt")), "Schnellnavigation");
        RecyclerView list = screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.recyclerview);
        List<String> before = texts(list, new ArrayList<>());
        // Sport after the heading means it starts out unselected; the whole list is the failure
        // message.
        assertTrue(before.toString(), before.indexOf("Sport") > before.indexOf(AVAILABLE));

        tapRow(screen, list, "Sport");
        tapRow(screen, list, "Kultur");
        List<String> added = texts(list, new ArrayList<>());
        // subList(1, 4) skips the first text. Positions 1 to 3 must read Sport, Kultur, heading,
        // so both taps appended to the selection in the order tapped.
        assertEquals(added.toString(), Arrays.asList("Sport", "Kultur", AVAILABLE), added.subList(1, 4));

        tapRow(screen, list, "Kultur");
        List<String> removed = texts(list, new ArrayList<>());
        // The second tap on Kultur moved it behind the heading, back among the available entries.
        assertEquals(removed.toString(), Arrays.asList("Sport", AVAILABLE, "Kultur"), removed.subList(1, 4));
        // Kultur is selected again behind Sport, so the drag below has an order to reverse.
        tapRow(screen, list, "Kultur");

        // a long press on Kultur, then a drag above Sport (the touch helper the controller attached)
        View kultur = list.findContainingItemView(RestSteps.find(list, "Kultur"));
        // Both item views are taken before the drag, so their positions are the ones from before
        // any move.
        View sport = list.findContainingItemView(RestSteps.find(list, "Sport"));
        long t = SystemClock.uptimeMillis();
        float x = kultur.getWidth() / 2f;
        // The touch starts at the centre of the Kultur row, and x stays the same for every event.
        float y = kultur.getTop() + kultur.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper past the long press timeout, plus 100 ms, lets the long press fire
        // and start the drag before the first move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Target is half a row above Sport's top. For example, Sport's top at 200 with a row
        // height of 100 gives 150, above Sport's upper edge.
        float to = sport.getTop() - kultur.getHeight() / 2f;
        for (int i = 1; i <= 10; i++) {
            // Ten steps of a tenth of the distance each, computed in float because (to - y) is
            // float. For example, from y 250 to 150 the first step lands at 240. The 16 ms of
            // looper time after each step lets the drag handling act as the finger passes.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Released at the target; settling lets the drop be applied before the list is read.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        AppStart.settle(screen);
        List<String> moved = texts(list, new ArrayList<>());
        System.out.println("== quick menu " + before + " -> " + added + " -> " + removed + " -> " + moved);
        assertEquals(moved.toString(), Arrays.asList("Kultur", "Sport", AVAILABLE), moved.subList(1, 4));

        View save = screen.findViewById(R.id.button_save);
        assertTrue(save.isShown());
        // Save was asserted shown, so the click reaches a visible button.
        save.performClick();
        AppStart.settle(screen);
        // the config lists Sport before Kultur: the tabs follow the dragged order
        assertEquals(Arrays.asList("Top News", "Kultur", "Sport"), RessortPagerTest.texts(screen.findViewById(R.id.pager_tab_strip)));
    }

    /**
     * Clicks the view RestSteps.clickable picks for the row's text, then settles so the next read
     * sees the change.
     */
    private static void tapRow(Activity screen, View list, String text) throws Exception {
        RestSteps.clickable(RestSteps.find(list, text)).performClick();
        AppStart.settle(screen);
    }

    private static List<String> texts(View view, List<String> into) {
        // Empty texts are skipped so blank labels cannot shift the positions the assertions index
        // into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
