/*
 * Runnable that carries out one MainActivity job, chosen by taskId. Job 0 announces a possible
 * reload of the current ressort through the home view model. Job 1 refreshes the ressort pager.
 * Any other id removes every added fragment except the drawer and the navigation host in one
 * transaction.
 */
package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import app.drawer.DrawerFragment;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainActivityTask implements Runnable {

   public final int taskId;
   public final MainActivity activity;

   public MainActivityTask(MainActivity activity, int taskId) {
      this.taskId = taskId;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (taskId) {
         case 0:
            // With no home view model yet, the event is not sent.
            if (activity.homeViewModel != null) activity.homeViewModel.propertyChangeSupport.firePropertyChange("pcsMayReloadCurrentRessortInPagerAction", null, null);
            break;
         case 1: {
            final int MainActivity_THIS = MainActivity.zeroValue;
            activity.refreshRessortPager();
            break;
         }
         default: {
            final int MainActivity_THIS = MainActivity.zeroValue;
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            List<Fragment> addedFragments = fragmentManager.getFragments();



            // Fragments are gathered first and removed afterwards, so the fragment list is not
            // changed while it is being iterated.
            ArrayList<Fragment> fragmentsToRemove = new ArrayList<>();

            if (!addedFragments.isEmpty()) {
               Iterator<Fragment> fragIterator = addedFragments.iterator();

               while (fragIterator.hasNext()) {
                  Fragment fragment = fragIterator.next();
                  // DrawerFragment and NavHostFragment stay, so the drawer and the main navigation
                  // survive the cleanup.
                  if (fragment instanceof DrawerFragment || fragment instanceof NavHostFragment) {
                     continue;
                  }

                  fragmentsToRemove.add(fragment);
               }
            }

            fragmentsToRemove.size();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment removed : fragmentsToRemove) {
               transaction.remove(removed);
            }

            // commit is asynchronous, and it throws IllegalStateException if the activity's state
            // has already been saved. When nothing was gathered, an empty transaction is
            // committed.
            transaction.commit();

            break;
         }
      }
   }
}
