/*
 * Checks that picking the second edition in the home list's local box reloads that box for the
 * chosen edition. The before-class hook reuses RessortListTest's server and copied data. It then
 * points the config's local box at the home feed's ressort lokal, enables it, and appends that
 * empty ressort to ressorts/home.json. The after-class hook stops the same server.
 */
package de.svz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B5 choosing a local edition in the home list's local box, from the app's start (its own stand-in config: the home
 * feed's ressort "lokal" is the local box).
 */
@RunWith(RobolectricTestRunner.class)
public class RessortLocalTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Must run first, because it sets the data path that read and write resolve against and
        // starts the server.
        RessortListTest.startStandIns();
        // The home feed's ressort "lokal" is the local box, loaded for the chosen edition (ressorts/home.ID.json).
        JsonObject config = JsonParser.parseString(RessortListTest.read("newsapp/config.json")).getAsJsonObject();
        config.getAsJsonObject("config").addProperty("localBoxHomeId", "lokal");
        config.getAsJsonObject("config").addProperty("localBoxHome", true);
        RessortListTest.write("newsapp/config.json", config.toString());
        // The entry is inserted before the closing bracket of the ressorts array by matching its
        // exact line breaks and indentation.
        RessortListTest.write("ressorts/home.json", RessortListTest.read("ressorts/home.json").replace("\n  ]\n}", ",\n    {\"id\": \"lokal\", \"title\": \"Lokales\", \"articles\": []}\n  ]\n}"));
    }

    @AfterClass
    public static void stopStandIns() {
        RessortListTest.stopStandIns();
    }

    @Test
    public void b5ChoosingALocalEditionInTheLocalBoxLoadsItsLocalList() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        RecyclerView home = screen.findViewById(R.id.ressort_recyclerview);
        Spinner editions = null;
        // Scrolls row by row until a bound row holds the spinner, stopping at the first one found.
        for (int i = 0; editions == null && i < home.getAdapter().getItemCount(); i++) {
            editions = RessortPagerTest.scrollTo(home, i).itemView.findViewById(R.id.spinner_local);
        }
        // Position 1 is the second edition in the spinner's adapter.
        editions.setSelection(1);
        AppStart.settle(screen);
        // The spinner is looked up again through the activity, so the check reads the box shown
        // after the reload.
        assertEquals("Südstadt", ((Spinner) screen.findViewById(R.id.spinner_local)).getSelectedItem());
        assertEquals(Arrays.asList("Südstadt: Freibad öffnet früher"),
                RessortPagerTest.texts(screen.findViewById(R.id.ressort_recyclerview), R.id.title));
    }
}
