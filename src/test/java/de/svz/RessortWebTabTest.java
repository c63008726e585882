/*
 * Checks two web pages on the main screen. The first is a web ressort put into the pager through
 * the quick-menu selection; it must load its URL and load it again on refresh. The second is the
 * bottom navigation's fourth item, whose page must receive the session's ids as cookies. Both
 * tests run against the news server that RessortListTest starts and stops, and the expected URLs
 * are built from the news.backend.url system property.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.c1login.C1SessionManager;
import app.c1login.LoadState;
import app.main.viewmodel.HeaderViewModel;
import app.webview2.SwipeRefreshWebViewFragment;

import com.prirovan.connector.sdk.model.UserModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.RemoteSettings;

/**
 * B6 a web page as a pager tab and A5 the bottom navigation's web tab, from the app's start, against RessortListTest's
 * stand-in (its config holds the web ressort "wetter").
 */
@RunWith(RobolectricTestRunner.class)
public class RessortWebTabTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        RessortListTest.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        RessortListTest.stopStandIns();
    }

    @Test
    public void b6AWebPageInTheQuickMenuIsAPagerTabThatLoadsItsUrlAndReloadsOnPull() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        // The user picks the web ressort in the quick menu editor (QuickmenuController stores it), the tabs follow.
        LoadState.INSTANCE.setSelectedItems(new ArrayList<>(Arrays.asList("wetter")));
        // The selection is written straight into LoadState, and the header view model then
        // rebuilds the quick-menu ressorts; together these replace going through the editor
        // screen.
        new ViewModelProvider((FragmentActivity) screen).get(HeaderViewModel.class).fetchQuickmenuRessorts();
        AppStart.settle(screen);
        assertEquals(Arrays.asList("Top News", "Wetter"), RessortPagerTest.texts(screen.findViewById(R.id.pager_tab_strip)));
        // tap reports whether a view showing the text was found, so a missing tab fails here
        // rather than at a later lookup.
        assertTrue(RessortListTest.tap(screen.findViewById(R.id.pager_tab_strip), "Wetter"));
        AppStart.settle(screen);

        // Searching inside the pager confines the lookup to its pages, and
        // FragmentManager.findFragment returns the fragment that owns the WebView it finds.
        SwipeRefreshWebViewFragment page = FragmentManager.findFragment(screen.findViewById(R.id.resort_viewpager).findViewById(R.id.webview));
        String url = System.getProperty("news.backend.url") + "wetter";
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        // Loading about:blank changes the last loaded URL, so the final assertion passes only if
        // the refresh loaded the ressort URL again.
        page.webView.loadUrl("about:blank");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.swipeRefreshLayout)).onRefresh();
        AppStart.settle(screen);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void a5RaetselTabLoadsItsPageWithTheWebCookiesItsArgsName() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        String server = System.getProperty("news.backend.url");
        // With web cookies on, the page gets this user's C1 ids under the paywall config's cookie names.
        RemoteSettings.webCookiesEnabled = true;
        try {
            UserModel session = C1SessionManager.getConnector2().getUserModel();
            session.setTrackingId("t-5");
            session.setUserId("u-5");
            session.setSessionId("s-5");
            // Item id 4 is the fourth bottom entry, which StartTest checks is titled "Rätsel".
            screen.findViewById(R.id.bottomNavigationView).findViewById(4).performClick();
            AppStart.settle(screen);
        } finally {
            RemoteSettings.webCookiesEnabled = false;
        }
        WebView page = screen.findViewById(R.id.bnFragmentsContainer).findViewById(R.id.webview);
        assertEquals(server + "raetsel", shadowOf(page).getLastLoadedUrl());
        // Each id set above appears under one cookie name: the tracking id under nz_tid, the user
        // id under nz_gid and the session id under nz_sid.
        assertEquals("nz_tid=t-5; nz_gid=u-5; nz_sid=s-5", CookieManager.getInstance().getCookie(server + "raetsel"));
    }
}
