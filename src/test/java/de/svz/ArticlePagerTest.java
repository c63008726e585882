/*
 * Drives the article pager from a real app start against the NewsServer. Tests reach the
 * ArticlePagerFragment in one of two ways: by tapping a teaser in the ressort list, or by firing
 * the property change a teaser's action fires on the shared MainViewModel. They then act on its
 * view pager, header buttons and FAB. Every interaction is followed by AppStart.settle, so
 * fragment transactions and page loads finish before the asserts. The URL in news.backend.url
 * prefixes the expected article URLs.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.articles.ArticlePagerFragment;
import app.main.viewmodel.MainViewModel;
import app.webview2.WebviewFragment;

import com.pushwoosh.Pushwoosh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import settings.QuickmenuStore;

/** The article pager (C1) and its FAB (C4), from the app's start against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagerTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    /** Opens the pager the way a teaser's OpenArticleAction does: article id, ressort feed and ressort id. */
    private static ArticlePagerFragment openPager(Activity screen, int articleId, String feed, String ressortId) throws Exception {
        Bundle args = new Bundle();
        args.putInt("arg_article_id", articleId);
        args.putString("arg_ressort_identifier", feed);
        args.putString("arg_ressort_id", ressortId);
        args.putInt("arg_article_caller_flags", 0);
        // PropertyChangeSupport skips events whose old and new values are equal and non-null; a
        // null old value with a new Bundle always fires.
        new ViewModelProvider((FragmentActivity) screen).get(MainViewModel.class).propertyChangeSupport
                .firePropertyChange("pcsOpenArticlePagerAction", null, args);
        AppStart.settle(screen);
        // The pager is looked up by its fragment tag once settled, giving null if it did not open.
        return (ArticlePagerFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment");
    }

    /** The teaser row of the list whose title reads title. */
    private static View teaser(ViewGroup list, String title) {
        // Checks only the rows currently attached to the list and returns the first whose texts
        // contain the title, or null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RessortPagerTest.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * A fast drag that starts at 90% of the width and moves left in eight 10% steps over 80 ms,
     * released at 10%. For a 1000 px pager that is 900 to 100 px, which the tests expect to turn
     * one page forward.
     */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.8f, y, 0));
    }

    /**
     * Gathers the last URL loaded by every WebviewFragment the pager holds, not only the visible
     * page.
     */
    private static List<String> loadedUrls(ArticlePagerFragment pager) {
        List<String> urls = new ArrayList<>();
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (page instanceof WebviewFragment) urls.add(shadowOf(((WebviewFragment) page).webView).getLastLoadedUrl());
        }
        return urls;
    }

    @Test
    public void c1PagerOpensAtTheArticleSwipesSharesAndCloses() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        String server = System.getProperty("news.backend.url");
        teaser(screen.findViewById(R.id.ressort_recyclerview), "Neue Brücke über die Elbe eröffnet").performClick();
        AppStart.settle(screen);
        ArticlePagerFragment pager = (ArticlePagerFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment");
        assertNotNull(pager);
        // The view pager's index is 1 while the header reads 1 von 2, so the index and the
        // header's count differ here.
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals("1 von 2", pager.headerTitle.getText().toString());
        assertTrue(loadedUrls(pager).contains(server + "artikel/1001"));

        swipeLeft(pager.viewPager);
        AppStart.settle(screen);
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals("2 von 2", pager.headerTitle.getText().toString());

        pager.headerButtonShare.performClick();
        // Read straight after the click, before any settle, since settle would drop this intent: a
        // chooser carries no component.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the URL of the page swiped to, article 1002, not the one first
        // opened.
        assertEquals(server + "artikel/1002", share.getStringExtra(Intent.EXTRA_TEXT));

        // The left header button closes the pager, after which its tag finds no fragment.
        pager.headerButtonLeft.performClick();
        AppStart.settle(screen);
        assertNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ArticlePagerFragment"));
    }

    @Test
    public void c1PagerOfAnArticleNoLongerInItsRessortIsBuiltOverTheRessort() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        // a link or widget row kept article 2003, which the sport feed (2001, 2002) no longer holds
        ArticlePagerFragment pager = openPager(screen, 2003, "ressorts/sport", "sport");
        // Although 2003 is not in the feed, the pager still gets an adapter, and swiping forward
        // shows the feed's first article.
        assertNotNull(pager.pagerAdapter);

        swipeLeft(pager.viewPager);
        AppStart.settle(screen);
        assertEquals("1 von 2", pager.headerTitle.getText().toString());
        assertTrue(loadedUrls(pager).contains(System.getProperty("news.backend.url") + "artikel/2001"));
    }

    /**
     * Clicks the given button of the newest dialog, then resets ShadowDialog so the next call
     * cannot find this closed dialog again.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowDialog.reset();
    }

    @Test
    public void c4FabSwitchesTheRessortsPushAndQuickMenuAfterTheAlert() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        ArticlePagerFragment pager = openPager(screen, 2002, "ressorts/sport", "sport");
        assertEquals("2 von 2", pager.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, pager.fabView.getVisibility());

        // The base button opens the FAB's menu, whose push button then asks for confirmation in an
        // alert.
        pager.fabView.baseButton.performClick();
        AppStart.settle(screen);
        pager.fabView.getPushButton().performClick();
        AppStart.settle(screen);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Möchten Sie Push-Mitteilungen für Sport aktivieren?",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        AppStart.settle(screen);
        // A one-element array lets the callback lambda store the tag map, which the assertion
        // reads right after getTags.
        final Map<String, Object>[] tags = new Map[1];
        Pushwoosh.getInstance().getTags(result -> tags[0] = result.getData().getMap());
        assertTrue(String.valueOf(tags[0]), String.valueOf(tags[0].get("")).contains("sport"));
        // After agreeing, the push button's label switches to the deactivate text.
        assertEquals("Push \"Sport\" deaktivieren", pager.fabView.getPushButton().getText().toString());

        pager.fabView.getQuickMenuButton().performClick();
        AppStart.settle(screen);
        // Declining the quick-menu alert leaves sport out; the second round agrees and adds it, so
        // the store changes only on the confirmed choice.
        answer(DialogInterface.BUTTON_NEGATIVE);
        AppStart.settle(screen);
        assertTrue(!QuickmenuStore.INSTANCE.getQuickmenu().contains("sport"));
        pager.fabView.getQuickMenuButton().performClick();
        AppStart.settle(screen);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppStart.settle(screen);
        assertTrue(QuickmenuStore.INSTANCE.getQuickmenu().contains("sport"));
    }
}
