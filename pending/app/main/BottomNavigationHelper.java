package app.main;

import android.content.Context;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.svz.R;

/**
 * Maps bottom-navigation positions 1 to 4 to config entries and icons.
 */
public final class BottomNavigationHelper {

   public final SharedPreferencesModule sharedPreferences;
   public df.a_2 disposables;
   public Config config;
   public PlaylistPanelFragment bottomNavHandler;


   public BottomNavigationHelper(
      ThreadingModule threadingModule,
      ConfigResortUseCase configResortUseCase,
      SharedPreferencesModule sharedPreferences
   ) {

      this.sharedPreferences = sharedPreferences;
      disposables = new df.a_2();
   }



   /**
    * Position 1 is the front page, 2 the ticker, 3 the push inbox and 4 the raetsel entry; any
    * other position, a null config or no match returns null.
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


   public final void applyNavIcon(BottomNavigationView bottomNavigationView, MenuItem menuItem, boolean isActive, int menuPos) {
      if (menuItem != null) {
         // Position 0 is rejected outright; positions above 4 leave the icon id at 0 and change
         // nothing.
         if (menuPos == 0) {
            throw new NullPointerException();
         }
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

            // Assumes the item view contains the icon container and icon view; a missing view
            // throws NullPointerException.
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationView.findViewById(menuItem.getItemId());
            FrameLayout iconViewContainer = (FrameLayout) itemView.findViewById(R.id.icon_view_container);
            ImageView iconView = (ImageView) iconViewContainer.findViewById(R.id.icon_view);

            iconView.setImageResource(iconResId);
            // The tint follows the active state so the icon and its color always match.
            if (isActive) {
               androidx.core.widget.e_2.c(iconView, h0.a_2.getColorStateList(context, R.color.bottom_nav_active_color));
            }
            else {
               androidx.core.widget.e_2.c(iconView, h0.a_2.getColorStateList(context, R.color.bottom_nav_inactive_color));
            }
         }
      }
   }


}
