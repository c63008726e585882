/*
 * Runnable for three MainActivity updates, chosen by taskId. Job 0 counts the added fragments to
 * decide whether an overlay BaseFragment sits above the main pager, then sets the audio player
 * margin to match. Job 1 refreshes the current ressort. Any other id gives each bottom navigation
 * item that exists its icon, with the home item active, shows the labels, and makes the bar
 * visible.
 */
package app.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.drawer.DrawerFragment;
import app.playlist.PlaylistTracksFragment;
import app.playlist.mapper.RessortFragment;
import app.playlist.PlaylistPastTracksFragment;
import app.webview.WebViewFragment;
import app.base.BaseFragment;
import app.c1login.AppHelper;

import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.R;

import java.util.List;

public final class MainActivityUpdater implements Runnable {

   public final int taskId;
   public final MainActivity activity;

   public MainActivityUpdater(MainActivity activity, int taskId) {
      this.taskId = taskId;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (taskId) {
         case 0: {
            int MainActivity_THIS = MainActivity.zeroValue;
            List<Fragment> stack = activity.getSupportFragmentManager().getFragments();
            stack.size();
            // Stays false unless the count below is not 2 and the top fragment is a BaseFragment
            // that is not a NavHostFragment.
            boolean isMainPagerOnTop = false;

            if (!stack.isEmpty()) {
               // Counts the drawer, the navigation host and any other overlay. Playlist fragments,
               // web views and the RessortFragment of the current ressort are left out.
               int online = 0;

               for (Fragment i : stack) {

                  if (i instanceof DrawerFragment || i instanceof NavHostFragment) {
                     online++;
                  }
                  else if (i instanceof PlaylistTracksFragment || i instanceof PlaylistPastTracksFragment
                     || i instanceof WebViewFragment) {
                     // not counted
                  }
                  else if (i instanceof RessortFragment) {
                     RessortFragment fragment = (RessortFragment) i;
                     // A RessortFragment counts unless its title equals the current ressort's
                     // title. With no current ressort, it always counts.
                     if (fragment != null && activity.currentRessort != null && fragment.ressortTitle.equals(activity.currentRessort.ressortTitle)) {
                        // not counted
                     }
                     else online++;
                  }
                  else {
                     online++;
                  }
               }

               // A count of 2 means only the drawer and the navigation host are present. For
               // example, drawer, host and one extra BaseFragment give 3, and the top fragment is
               // then checked.
               if (online != 2) {
                  // The last entry in getFragments is treated as the top. A top that is neither a
                  // NavHostFragment nor a BaseFragment leaves the flag false.
                  Fragment topFragment = stack.get(stack.size() - 1);

                  if (topFragment != null) {

                     if (topFragment instanceof NavHostFragment) {
                        isMainPagerOnTop = false;
                     }
                     else if (topFragment instanceof BaseFragment) {
                        isMainPagerOnTop = true;
                     }
                  }
               }
            }


            // Applied in every case of job 0, including an empty fragment list, where the flag is
            // false.
            activity.applyAudioPlayerMargin(isMainPagerOnTop);

            break;
         }
         case 1:
            // Job 1 only calls the activity's ressort refresh.
            activity.refreshRessort();
            break;
         default:
            // Only the home item starts active. The other items that exist get their inactive
            // drawables, and items that are null are skipped.
            if (activity.homeMenuItem != null)
               AppHelper.addMenuIcon(activity, activity.bottomNavigationView, activity.homeMenuItem.getItemId(), true, R.drawable.ic_bnv_top_news_active);

            if (activity.secondMenuItem != null)
               AppHelper.addMenuIcon(activity, activity.bottomNavigationView, activity.secondMenuItem.getItemId(), false, R.drawable.ic_bnv_my_news);

            if (activity.thirdMenuItem != null)
               AppHelper.addMenuIcon(activity, activity.bottomNavigationView, activity.thirdMenuItem.getItemId(), false, R.drawable.ic_bnv_push_inbox);

            if (activity.fifthMenuItem != null)
               AppHelper.addMenuIcon(activity, activity.bottomNavigationView, activity.fifthMenuItem.getItemId(), false, R.drawable.ic_bnv_raetsel);

            // menu-item titles visibility
            activity.bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            // The bar is made visible only after its icons and label mode are set.
            activity.bottomNavigationView.setVisibility(View.VISIBLE);
            break;
      }
   }
}
