/*
 * Copies the news data into a temporary directory, adds a web ressort to its config and serves the
 * copy from a NewsServer on a free local port, published as news.backend.url. Tests can then
 * rewrite single JSON files to change what the app loads. Each test rewrites what it needs with
 * write and restores the old text in a finally block, then drives the app and reads back the view
 * holders and texts its lists show. scrolledHolders and tap scroll a RecyclerView with
 * RessortPagerTest.scrollTo to reach rows not yet laid out, while holders and tapShown only walk
 * the views already present. data is shared by every test of the class, so each change must be
 * undone for the next test.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.news.NewsServer;

/** B2 and B4: a ressort's teaser list and search, from the app's start (B5, B6 and A5 use its stand-in from their classes). */
@RunWith(RobolectricTestRunner.class)
public class RessortListTest {

    /**
     * Started in the class setup on the copied data and stopped after the last test.
     */
    private static NewsServer news;
    /** A copy of stubs/data/news the tests change to change what the stand-in serves. */
    static Path data;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // A relative path, so it resolves against the working directory the tests run in.
        Path from = new File("stubs/data/news").toPath();
        data = Files.createTempDirectory("news");
        try (Stream<Path> files = Files.walk(from)) {
            // Each regular file is copied to the same relative path under data, with its parent
            // directories created first.
            for (Path f : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(f)) {
                    Files.createDirectories(data.resolve(from.relativize(f)).getParent());
                    Files.copy(f, data.resolve(from.relativize(f)));
                }
            }
        }
        // A web page among the ressorts (openWeb): a pager tab once the user adds it to the quick menu (RessortWebTabTest).
        JsonObject config = JsonParser.parseString(read("newsapp/config.json")).getAsJsonObject();
        // Gson's lenient parser accepts the single-quoted JSON, and the {{server}} placeholder
        // goes into the config as it stands.
        config.getAsJsonObject("config").getAsJsonArray("menuRessorts").add(JsonParser.parseString(
                "{'id': 'wetter', 'title': 'Wetter', 'url': '{{server}}/wetter', 'type': 'ressort', 'icon': '', 'openWeb': true, 'trackingName': 'wetter', 'defaultTeaserSize': 'small'}"));
        write("newsapp/config.json", config.toString());
        write("wetter.html", "<!DOCTYPE html><html><body>Sonnig, 21 Grad</body></html>");
        news = new NewsServer(data.toFile());
        // Port 0 lets start pick a free port. The address ends in a slash, so paths such as
        // artikel/1001 can be appended directly.
        System.setProperty("news.backend.url", "http://127.0.0.1:" + news.start(0) + "/");
    }

    @AfterClass
    public static void stopStandIns() {
        news.stop();
    }

    /**
     * Overwrites a file in the copied data the server was given, so the app's next load of that
     * file sees the new text.
     */
    static void write(String name, String text) throws Exception {
        Files.write(data.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The view holders' class names of the lists under view. */
    /** The holders of a list's rows as a user sees them scrolling it from the top. */
    static List<String> scrolledHolders(RecyclerView list) {
        // Scrolls to each adapter position in turn and records the class of the holder bound
        // there, then scrolls back to the top so later checks start from the first row.
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) found.add(RessortPagerTest.scrollTo(list, i).getClass().getSimpleName());
        RessortPagerTest.scrollTo(list, 0);
        return found;
    }

    static List<String> holders(View view) {
        List<String> found = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all its children, so hidden pages
        // add no holders.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Only rows attached as children are counted, in child order, unlike scrolledHolders,
            // which visits every position.
            for (int i = 0; i < list.getChildCount(); i++) found.add(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName());
        }
        // A RecyclerView is also a ViewGroup, so its rows are searched as well, which finds lists
        // nested inside rows.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(holders(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Taps the view showing text (or the nearest of its parents that takes taps). */
    static boolean tap(View view, String text) {
        // Views already laid out are tried first; only a RecyclerView gets the scrolling search
        // below.
        if (tapShown(view, text)) return true;
        if (!(view instanceof RecyclerView)) return false;
        // a row further down: the list scrolled to it, as a swipe does
        RecyclerView list = (RecyclerView) view;
        // Scrolls to each position and searches only that holder's item view; returns false if no
        // row has the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (tapShown(RessortPagerTest.scrollTo(list, i).itemView, text)) return true;
        return false;
    }

    private static boolean tapShown(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the text through its parents to the first one with a click listener and
            // returns what its performClick returns. If no parent takes taps, the search goes on
            // in the rest of the tree.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tapShown(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    /** Types term into the drawer's search box and sends the keyboard's search action. */
    private static Activity search(Activity screen, String term) throws Exception {
        EditText box = screen.findViewById(R.id.search_input);
        box.setText(term);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor action handling the way the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppStart.settle(screen);
    }

    @Test
    public void b2RessortsListBigOrSmallTeasersAndPullToRefreshLoadsItAnew() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        View home = screen.findViewById(R.id.ressort_recyclerview);
        // Startseite's defaultTeaserSize is big.
        assertEquals(Arrays.asList("StoryTeaserHolder", "RessortTitleViewHolder", "BigTeaserViewHolder", "BigTeaserViewHolder"),
                scrolledHolders((RecyclerView) home).subList(0, 4));
        String before = read("ressorts/home.json");
        // The served home.json is changed before the refresh and restored in the finally block,
        // even if the refresh throws.
        write("ressorts/home.json", before.replace("Stadtrat beschließt", "Kreistag beschließt"));
        try {
            SwipeRefreshLayout pull = screen.findViewById(R.id.swipeRefreshLayout);
            // The refresh listener is read from SwipeRefreshLayout's private mListener field by
            // reflection and called, which does what a completed pull does without the gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            AppStart.settle(screen);
        } finally {
            write("ressorts/home.json", before);
        }
        // The refreshed list shows the changed Kreistag title, so the refresh loaded home.json
        // again.
        assertEquals(Arrays.asList("Neue Brücke über die Elbe eröffnet", "Kreistag beschließt neuen Radweg"),
                RessortPagerTest.scrolledTexts((RecyclerView) home, R.id.title));

        // Sport, chosen in the drawer, has small teasers.
        assertTrue(tap(screen.findViewById(R.id.ressorts_recyclerview), "Sport"));
        AppStart.settle(screen);
        // holders sees only laid-out rows, so the first rows of the Sport list decide this check.
        assertEquals(Arrays.asList("RessortTitleViewHolder", "SmallTeaserHolder", "SmallTeaserHolder"),
                holders(screen.findViewById(R.id.fullview_fragment_container)));
    }

    @Test
    public void b2EmptyTickerShowsTheConfigsTickerEmptyRowAndAnEmptySearchTheNoResultRow() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        String before = read("ressortlist/ticker.json");
        // A ticker ressort with an empty articles array, restored only after the tap has been
        // settled and the list loaded.
        write("ressortlist/ticker.json", "{\"ressorts\": [{\"id\": \"ticker\", \"title\": \"Ticker\", \"articles\": []}]}");
        try {
            assertTrue(tap(screen.findViewById(R.id.ressorts_recyclerview), "Ticker"));
            AppStart.settle(screen);
        } finally {
            write("ressortlist/ticker.json", before);
        }
        View page = screen.findViewById(R.id.fullview_fragment_container);
        // The whole page holds a single TickerEmptyHolder, whose texts are the title, the
        // empty-ticker message and the refresh button.
        assertEquals(Arrays.asList("TickerEmptyHolder"), holders(page));
        assertEquals(Arrays.asList("Ticker", "Keine Meldungen", "Im Ticker ist gerade nichts Neues.", "Aktualisieren"), RessortPagerTest.texts(page));
    }

    @Test
    public void b4SearchTypedInTheDrawerListsTheMatchesAndAnEmptyTermFindsNothing() throws Exception {
        Activity screen = search(AppStart.throughOnboarding(AppStart.launch()), "Brücke");
        View page = screen.findViewById(R.id.fullview_fragment_container);
        assertEquals(Arrays.asList("Suche: Brücke", "Suche", "Neue Brücke über die Elbe eröffnet"),
                RessortPagerTest.texts(page, R.id.ressort_title, R.id.title));

        // An empty term is still sent. The last child of the container is the page the second
        // search opened, so only its holders are read.
        screen = search(screen, "");
        ViewGroup pages = screen.findViewById(R.id.fullview_fragment_container);
        assertEquals(Arrays.asList("NoResultViewHolder"), holders(pages.getChildAt(pages.getChildCount() - 1)));
    }

    @Test
    public void b2ARowScrolledToAnArticleWithoutImageShowsNoPictureOfTheRowBefore() throws Exception {
        String before = read("ressorts/home.json");
        JsonObject home = JsonParser.parseString(before).getAsJsonObject();
        JsonArray articles = home.getAsJsonArray("ressorts").get(0).getAsJsonObject().getAsJsonArray("articles");
        // the first article with a picture the app can load here (the stand-in serves no images): a 1 x 1 PNG
        articles.get(0).getAsJsonObject().addProperty("image",
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        // more articles below it, without an image, so its row is reused on scrolling
        for (int i = 0; i < 12; i++) {
            // Copies of the second article with ids 3000 to 3011 and an empty image give enough
            // rows below for the first row's holder to be reused.
            JsonObject more = articles.get(1).getAsJsonObject().deepCopy();
            more.addProperty("articleId", 3000 + i);
            more.addProperty("image", "");
            articles.add(more);
        }
        write("ressorts/home.json", home.toString());
        try {
            RecyclerView list = AppStart.throughOnboarding(AppStart.launch()).findViewById(R.id.ressort_recyclerview);
            // Position 2 is the first article, after the story teaser and ressort title rows, so
            // its holder shows the data image.
            RecyclerView.ViewHolder first = RessortPagerTest.scrollTo(list, 2);
            assertNotNull(((ImageView) first.itemView.findViewById(R.id.articleImage)).getDrawable());

            // Scrolls down one row at a time until the first holder is rebound to a later position
            // or the list ends; getBindingAdapterPosition tells where that holder is bound now.
            for (int i = 3; i < list.getAdapter().getItemCount() && first.getBindingAdapterPosition() <= 2; i++) RessortPagerTest.scrollTo(list, i);

            assertTrue(first.getBindingAdapterPosition() > 2);
            // Rebound to an article with an empty image, the reused ImageView must hold no
            // drawable.
            assertNull(((ImageView) first.itemView.findViewById(R.id.articleImage)).getDrawable());
        } finally {
            // Restored whether or not the asserts passed, so later tests load the original
            // home.json.
            write("ressorts/home.json", before);
        }
    }
}
