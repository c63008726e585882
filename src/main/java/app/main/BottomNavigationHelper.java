/*
 * Runs the bottom navigation and action-bar side of the main screen. A view is attached with
 * setBottomNavHandler, and the click and tooltip methods act on it as a MainActivity. The config
 * stream is subscribed on the IO scheduler, delivered on the main scheduler, and held in one
 * CompositeDisposable until destroyReactiveStream. findMenuBottom maps tab positions 1 to 4 onto
 * config menu entries. applyNavIcon uses the same positions to choose each tab's active or
 * inactive drawable and tint.
 */
package app.main;

import android.content.Context;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.glue.CallbackDispatcher;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import de.svz.R;
import events.ClickEvent;
import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;
import main.MainPresenter;
import main.MainView;

public final class BottomNavigationHelper extends MainPresenter {

   public final SharedPreferencesModule sharedPreferences;
   public final ThreadingModule threadingModule;
   public final ConfigResortUseCase configResortUseCase;
   /**
    * Holds the config subscription so destroyReactiveStream can cancel it. After dispose, a
    * CompositeDisposable disposes anything added later straight away, so loading again after
    * destroying delivers nothing.
    */
   public CompositeDisposable disposables;


   public BottomNavigationHelper(
      ThreadingModule threadingModule,
      ConfigResortUseCase configResortUseCase,
      SharedPreferencesModule sharedPreferences
   ) {

      this.sharedPreferences = sharedPreferences;
      this.threadingModule = threadingModule;
      this.configResortUseCase = configResortUseCase;
      disposables = new CompositeDisposable();
   }

   /**
    * Sets the inherited view field. clickViews and showToolTipForDrawer cast it to MainActivity,
    * so the handler passed here must be a MainActivity or those calls throw ClassCastException.
    */
   public final void setBottomNavHandler(MainView handler) {
      view = handler;
   }

   /**
    * After this, clickViews and showToolTipForDrawer find no view and return without doing
    * anything.
    */
   public final void unsetBottomNavHandler() {
      view = null;
   }

   /** Each config the use case delivers rebuilds the bottom navigation (CallbackDispatcher 26). */
   public final void loadConfigAndCreateReactiveStream() {
      // Failures go to Logger::logException instead of being rethrown, so a config error ends the
      // stream without crashing.
      disposables.add(configResortUseCase.getConfig().subscribeOn(threadingModule.getIoScheduler())
            .observeOn(threadingModule.getMainScheduler())
            .subscribe(new CallbackDispatcher(this, 26), Logger::logException));
   }

   public final void destroyReactiveStream() {
      disposables.dispose();
   }

   /**
    * The menu icon opens and closes the drawer, the logo goes to the front page, the tooltip closes (and is done),
    * the push-settings icon opens the push settings (the main fragment's ressort observer takes "push").
    */
   public final void clickViews(ClickEvent event) {
      MainActivity activity = (MainActivity) view;
      // Clicks that arrive before a handler is set, or after it is unset, are dropped here.
      if (activity == null) return;
      // Ids that match none of the four branches are ignored.
      if (event.id == R.id.hh_icon) {
         activity.toggleDrawer();
      } else if (event.id == R.id.actionbar_logo) {
         // Position 1 is the front-page tab, the one findMenuBottom maps to "ece_frontpage".
         activity.selectBottomNavItem(1);
      } else if (event.id == R.id.pager_tooltip_label) {
         activity.ressortToolTip.setVisibility(View.GONE);
         // The flag is stored synchronously, so it is already written when this returns.
         sharedPreferences.putBooleanSynchronously("RessortPager.Tooltip.Done", true);
      } else if (event.id == R.id.pushSettingsIcon) {
         activity.homeViewModel.ressortEvent.setValue("push");
      }
   }

   /** Shows the ressort tooltip the first time the drawer opens. */
   public final void showToolTipForDrawer() {
      MainActivity activity = (MainActivity) view;
      // The flag is written before the tooltip is made visible, so with a stored true later drawer
      // openings skip it. A missing key reads as false, so the first call shows it.
      if (activity != null && !sharedPreferences.getBooleanSynchronously("drawer_tooltip_shown_key", Boolean.FALSE)) {
         sharedPreferences.putBooleanSynchronously("drawer_tooltip_shown_key", true);
         activity.ressortToolTip.setVisibility(View.VISIBLE);
      }
   }



   /**
    * Returns the first menu entry whose id belongs to the tab: 1 "ece_frontpage", 2 "ticker", 3
    * "pushInbox", 4 "raetsel". For example, tabId 3 returns the first entry with id "pushInbox". A
    * null config, a tabId outside 1 to 4, or no matching id gives null.
    */
   public static MenuBottom findMenuBottom(Config config, int tabId) {

      if (config != null) {
         for (MenuBottom item : config.menuBottom) {
            if (tabId == 1 && "ece_frontpage".equals(item.getId())) return item;
            else if (tabId == 2 && "ticker".equals(item.getId())) return item;
            else if (tabId == 3 && "pushInbox".equals(item.getId())) return item;
            else if (tabId == 4 && "raetsel".equals(item.getId())) return item;
         }
      }

      return null;
   }


   /**
    * A null menuItem does nothing. Positions 1 to 4 get their drawable and a tint for the active
    * or inactive state. Position 0 throws. Any other position leaves the icon unchanged.
    */
   public final void applyNavIcon(BottomNavigationView bottomNavigationView, MenuItem menuItem, boolean isActive, int menuPos) {
      if (menuItem != null) {
         if (menuPos == 0) {
            throw new NullPointerException();
         }
         // Zero means no drawable was chosen, and the check below then skips all view work.
         int iconResId = 0;
         switch (menuPos) {
            case 1:
               iconResId = isActive ? R.drawable.ic_bnv_top_news_active : R.drawable.ic_bnv_top_news;
               break;
            case 2:
               iconResId = isActive ? R.drawable.ic_bnv_my_news_active : R.drawable.ic_bnv_my_news;
               break;
            case 3:
               iconResId = isActive ? R.drawable.ic_bnv_push_inbox_active : R.drawable.ic_bnv_push_inbox;
               break;
            case 4:
               iconResId = isActive ? R.drawable.ic_bnv_raetsel_active : R.drawable.ic_bnv_raetsel;
               break;
         }

         if (iconResId != 0) {
            Context context = App.instance.getApplicationContext();

            // Walks from the tab's item view to its icon container and then to the ImageView.
            // These views must exist in the item layout, or the next lookup fails.
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(menuItem.getItemId());
            FrameLayout iconViewContainer = (FrameLayout) itemView.findViewById(R.id.icon_view_container);
            ImageView iconView = (ImageView) iconViewContainer.findViewById(R.id.icon_view);

            iconView.setImageResource(iconResId);
            // The tint is applied after the image so the new drawable is coloured, active or
            // inactive, to match isActive.
            if (isActive) {
               androidx.core.widget.ImageViewCompat.setImageTintList(iconView, androidx.core.content.ContextCompat.getColorStateList(context, R.color.bottom_nav_active_color));
            }
            else {
               androidx.core.widget.ImageViewCompat.setImageTintList(iconView, androidx.core.content.ContextCompat.getColorStateList(context, R.color.bottom_nav_inactive_color));
            }
         }
      }
   }


}
