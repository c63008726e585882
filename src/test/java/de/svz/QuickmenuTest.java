package de.svz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I3: in the quick menu customizing (drawer settings), tapping an available ressort moves it into the selection. */
@RunWith(RobolectricTestRunner.class)
public class QuickmenuTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void addingARessortMovesItIntoTheSelection() throws Exception {
        Activity screen = RestSteps.tap(RestSteps.openSettings(RestSteps.mainScreen("Nordstadt")), "Schnellnavigation");
        View list = screen.findViewById(R.id.fullview_fragment_container).findViewById(R.id.recyclerview);
        List<String> before = texts(list, new ArrayList<>());
        assertTrue(before.toString(), before.indexOf("Sport") > before.indexOf("Nicht im Schnellmenü:"));

        RestSteps.clickable(RestSteps.find(list, "Sport")).performClick();
        AppStart.settle(screen);

        List<String> after = texts(list, new ArrayList<>());
        System.out.println("== quick menu " + before + " -> " + after);
        assertTrue(after.toString(), after.indexOf("Sport") >= 0 && after.indexOf("Sport") < after.indexOf("Nicht im Schnellmenü:"));
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
