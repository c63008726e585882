/*
 * Tests the web pages that show articles: the C2 page inside the article pager, and the C3 URL
 * pager, ArticleFragment, opened through MainViewModel.openUrlFragment with a Bundle of URLs and
 * flags. Pages are found by the URL their web view last loaded. Links are tapped by calling the
 * web view client's shouldOverrideUrlLoading directly. Results are checked through fragment tags,
 * the CookieManager and broadcasts collected on App.broadcastManager. Each test starts from
 * AppStart's launch and onboarding, with news.backend.url prefixing the article URLs.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.c1login.C1SessionManager;
import app.main.viewmodel.MainViewModel;
import app.webview2.WebviewFragment;
import article.ui.ArticleFragment;

import com.fenrevia.noz_shz.App;
import com.prirovan.connector.sdk.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.RemoteSettings;

/** The article web view (C2) and the URL pager (C3), from the app's start against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleWebTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    /** A link the user taps on the page, as the web view hands it to its client. */
    private static boolean tapLink(WebviewFragment page, String url) {
        // Describes a user's tap: a main-frame GET with a gesture, not a redirect, and with empty
        // headers.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The client's answer is returned; true means it handled the link itself instead of
        // letting the web view load it.
        return shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, tap);
    }

    /**
     * Returns the child WebviewFragment whose web view last loaded exactly this URL, or null.
     */
    private static WebviewFragment page(Fragment pager, String url) {
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (page instanceof WebviewFragment && url.equals(shadowOf(((WebviewFragment) page).webView).getLastLoadedUrl())) {
                return (WebviewFragment) page;
            }
        }
        return null;
    }

    /**
     * The returned list fills as matching broadcasts arrive on App.broadcastManager, so a test
     * reads its size after settling.
     */
    private static List<Intent> listen(String... actions) {
        List<Intent> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        App.broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        return heard;
    }

    @Test
    public void c2ArticlePageLoadsWithTheSessionCookiesAndItsNewsappLinkSwitchesRessort() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        String server = System.getProperty("news.backend.url");
        // With an active paywall the page gets the C1 session's cookies; this user's session ids:
        RemoteSettings.paywallCookiesEnabled = true;
        UserModel session = C1SessionManager.getConnector2().getUserModel();
        session.setTrackingId("t-17");
        session.setUserId("u-17");
        session.setSessionId("s-17");
        ViewGroup teasers = screen.findViewById(R.id.ressort_recyclerview);
        // Taps every attached row whose texts contain the title; the article pager then opens on
        // article 1001.
        for (int i = 0; i < teasers.getChildCount(); i++) {
            if (RessortPagerTest.texts(teasers.getChildAt(i)).contains("Neue Brücke über die Elbe eröffnet")) teasers.getChildAt(i).performClick();
        }
        AppStart.settle(screen);
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        WebviewFragment page = page(fragments.findFragmentByTag("ArticlePagerFragment"), server + "artikel/1001");
        assertNotNull(page);
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.webView.getSettings().getUserAgentString().endsWith(" _newsapp_android"));
        // The three session ids arrive as one cookie string for the server URL, in tid, gid, sid
        // order.
        assertEquals("nz_tid=t-17; nz_gid=u-17; nz_sid=s-17", CookieManager.getInstance().getCookie(server));

        // The newsapp link is handled by the client, so the call returns true.
        assertTrue(tapLink(page, "newsapp://sport"));
        AppStart.settle(screen);
        // Sport is no tab of a new user, so the ressort opens as its own page.
        assertEquals("sport", fragments.findFragmentByTag("RessortFragment").getArguments().getString("arg_id"));
    }

    @Test
    public void c3UrlListOpensInTheUrlPagerAndClosingItSendsItsClosedBroadcast() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        String server = System.getProperty("news.backend.url");
        List<Intent> heard = listen("URLActivity_is_closed");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(server + "artikel/1001");
        urls.add(server + "artikel/2001");
        Bundle args = new Bundle();
        // Two URLs starting at position 0; the header counts from one, hence 1 von 2.
        args.putStringArrayList("arg_urls", urls);
        args.putInt("arg_urls_position", 0);
        args.putString("arg_title", "");
        args.putBoolean("arg_is_push_inbox_messages", true);
        args.putBoolean("open_in_article_container", true);
        new ViewModelProvider((FragmentActivity) screen).get(MainViewModel.class).openUrlFragment(args);
        AppStart.settle(screen);
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        ArticleFragment pager = (ArticleFragment) fragments.findFragmentByTag("ArticleFragment");
        assertEquals(0, pager.pager.getCurrentItem());
        assertEquals("1 von 2", pager.titleView.getText().toString());
        assertNotNull(page(pager, server + "artikel/1001"));

        pager.backButton.performClick();
        AppStart.settle(screen);
        assertNull(fragments.findFragmentByTag("ArticleFragment"));
        // Closing through the back button sends exactly one URLActivity_is_closed broadcast.
        assertEquals(1, heard.size());
    }

    @Test
    public void c2LinkOnAPaywallPageSendsTheExternalPaywallRequest() throws Exception {
        Activity screen = AppStart.throughOnboarding(AppStart.launch());
        String server = System.getProperty("news.backend.url");
        // The receiver is registered before the pager opens, so its broadcast cannot be missed.
        List<Intent> heard = listen("extern_paywall_request");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(server + "artikel/1002");
        Bundle args = new Bundle();
        args.putStringArrayList("arg_urls", urls);
        args.putString("arg_title", null);
        args.putBoolean("arg_is_amp_story", true);
        new ViewModelProvider((FragmentActivity) screen).get(MainViewModel.class).openUrlFragment(args);
        AppStart.settle(screen);
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        WebviewFragment page = page(fragments.findFragmentByTag("ArticleFragment"), server + "artikel/1002");

        // The client handles this link instead of loading it. It sends an extern_paywall_request
        // broadcast whose URL extra begins with the tapped URL, and the URL pager closes.
        assertTrue(tapLink(page, "https://abo.example/angebot"));
        AppStart.settle(screen);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).getStringExtra("extra_send_url_to_paywall").startsWith("https://abo.example/angebot"));
        assertNull(fragments.findFragmentByTag("ArticleFragment"));
    }
}
