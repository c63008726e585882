/*
 * Checks under Robolectric that switching ads on in the served config makes both the home list's
 * ad row and the ressort pager's banner build an ad request. The class hooks start the news server
 * with the config's showAds flag flipped. The test first reads the list's ad row, then goes
 * through the drawer and closes the tooltip, and finally looks up the pager. Both private helpers
 * search the live UI: one goes recursively through nested fragment managers, and the other scrolls
 * the list row by row.
 */
package de.svz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pager.ResortPagerFragment;
import app.teaser.list.AdRectangleViewHolder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: with the config's ads switched on, the list's ad rectangle and the pager banner ask the ad stand-in for an ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The first string is replaced by the second in the served config, so every test in this
        // class runs with ads on.
        RestSteps.startNewsWithConfig("\"showAds\": false", "\"showAds\": true");
    }

    @AfterClass
    public static void stopStandIns() {
        RestSteps.stopNews();
    }

    private static ResortPagerFragment pager(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            // Depth-first: a fragment that is not the pager is searched through its own child
            // manager, and the first pager found at any depth is returned.
            ResortPagerFragment pager = f instanceof ResortPagerFragment ? (ResortPagerFragment) f : pager(f.getChildFragmentManager());
            if (pager != null) return pager;
        }
        // Null when no fragment at any depth is a ResortPagerFragment.
        return null;
    }

    private static AdRectangleViewHolder adRow(RecyclerView list) {
        // Only bound rows have holders, so each position is scrolled to in turn; returns the first
        // ad row, or null when the list has none.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = RessortPagerTest.scrollTo(list, i);
            if (holder instanceof AdRectangleViewHolder) return (AdRectangleViewHolder) holder;
        }
        return null;
    }

    @Test
    public void theListsAdRectangleAndThePagerBannerAskTheAdStandIn() throws Exception {
        Activity screen = RestSteps.mainScreen();

        AdRectangleViewHolder ad = adRow(screen.findViewById(R.id.ressort_recyclerview));
        assertNotNull(ad);
        assertEquals("/1000/news/app_mr", ad.adView.getAdUnitId());
        // lastRequest is read instead of a loaded ad, so the check covers the request that went
        // out and not whether an ad came back.
        assertEquals("news", ad.adView.lastRequest.customTargeting.get("zone"));
        assertEquals(View.GONE, ad.adContainer.getVisibility()); // the stand-in's answer: no fill

        // the pager banner waits until the ressort tooltip (shown at the drawer's first opening) is closed
        screen = DrawerTest.openDrawer(screen);
        screen.findViewById(R.id.hh_icon).performClick();
        // Runs pending frames so the tooltip is laid out before its visibility is read.
        RestSteps.frames(screen);
        View tooltip = screen.findViewById(R.id.ressort_tool_tip);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        screen.findViewById(R.id.pager_tooltip_label).performClick();
        // Settling after the tap lets the pager react to the closed tooltip before its banner is
        // inspected.
        AppStart.settle(screen);
        assertEquals(View.GONE, tooltip.getVisibility());

        // The pager sits inside nested fragments, so the search starts at the activity's manager
        // and descends.
        ResortPagerFragment pager = pager(((FragmentActivity) screen).getSupportFragmentManager());
        assertNotNull(pager.adView);
        assertEquals("/1000/news/app_interstitial", pager.adView.getAdUnitId());
        assertNotNull(pager.adView.lastRequest);
    }
}
