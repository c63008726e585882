/*
 * Presenter for the main fragment. bind stores the fragment and registers listeners on both view
 * models' property-change supports. It also subscribes to the config stream (IO scheduler,
 * delivered on main) and observes four LiveData events against the lifecycle owner.
 * Property-change events then reach onPropertyChange, which dispatches on the event name and acts
 * on the bound fragment: switching pages, opening fragments in the activity, closing the drawer or
 * the FAB menu, or firing follow-up events. bind must run before onClick or onPropertyChange,
 * because both cast the stored fragment to MainFragment. unbind removes the listeners and
 * observers through the same instances that were stored in fields.
 */
package app.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;

import app.articles.ArticlePagerFragment;
import app.audioplayer.PropertyChangeDispatcher;
import app.audioplayer.AudioPlayerFragment;
import app.articles.PropertyChangeHandler;
import audiosettings.AudioSettingsFragment;
import app.base.BaseFragment;
import steps.FontSizeStore;
import paywall.PaywallTestOff;
import paywall.PaywallTestOn;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import mvp.MvpPresenter;
import app.quickmenu.QuickmenuCustomizeFragment;
import app.playlist.mapper.RessortFragment;
import java.beans.PropertyChangeEvent;
import de.svz.R;
import events.ClickEvent;
import java.util.Objects;
import settings.RemoteSettings;
import article.ui.ArticleFragment;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

public final class MainEventHandler implements MvpPresenter<MainFragmentHost> {
   public LifecycleOwner lifecycleOwner;
   public CompositeDisposable disposables;
   public MainFragmentHost fragment;
   public PresenterObserver quickmenuObserver;
   public NavigationObserver reloadObserver;
   public ContentObserver articleObserver;
   public PropertyChangeDispatcher navigationModel;
   public PresenterObserver fabObserver;
   public ContentObserver pushwooshObserver;
   public NavigationObserver audioObserver;
   public NavigationObserver ressortObserver;
   /**
    * Read once in the constructor and not reread, so later changes to the stored value are not
    * seen by this instance.
    */
   public boolean hasAskedForPushEnabling;
   public final MainViewModel pageModel;
   public ContentObserver bottomInsetObserver;
   public ContentObserver pushInboxObserver;
   public NavigationObserver topNewsObserver;
   public PropertyChangeHandler propertyListener;
   public final SharedPreferencesModule sharedPreferencesModule;
   public PresenterObserver drawerObserver;
   public final HeaderViewModel viewModel;
   public FontSizeStore audioPlayerObserver;
   public NavigationObserver paywallObserver;
   public final ConfigResortUseCase configResortUseCase;
   /**
    * Read once at construction. It is 0 when the key was never stored.
    */
   public final int appStartCount;
   public final ThreadingModule threadingModule;
   private ContentObserver stringEventObserver;

   public MainEventHandler(ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase,
         SharedPreferencesModule sharedPreferencesModule, MainViewModel pageModel, HeaderViewModel viewModel) {
      this.threadingModule = threadingModule;
      this.configResortUseCase = configResortUseCase;
      this.sharedPreferencesModule = sharedPreferencesModule;
      this.pageModel = pageModel;
      this.viewModel = viewModel;
      appStartCount = sharedPreferencesModule.getIntSynchronously("app_start_count_key", 0);
      hasAskedForPushEnabling = sharedPreferencesModule.getBooleanSynchronously("hasAskedForPushEnabling_key", Boolean.FALSE);
      disposables = new CompositeDisposable();
   }


   /** Attaches the fragment and listens to both view models' named events. */
   public final void bind(LifecycleOwner owner, MainFragment view) {
      lifecycleOwner = owner;
      fragment = view;
      // The listener instances are kept in fields so unbind can remove exactly these from each
      // support.
      viewModel.propertyChangeSupport.addPropertyChangeListener(navigationModel = new PropertyChangeDispatcher(this, 3));
      pageModel.propertyChangeSupport.addPropertyChangeListener(propertyListener = new PropertyChangeHandler(this, 1));
      // The config result is handed to ActionDispatcher on the main scheduler, and errors go to
      // the shared logging handler. The subscription is held in disposables.
      disposables.add(configResortUseCase.getConfig().subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler())
            .subscribe(new app.articles.ActionDispatcher(this, 4), app.rx.ErrorHandlers.LOG));
      // LiveData observers tied to the owner are also dropped when the owner is destroyed, in
      // addition to the explicit removal in unbind.
      pageModel.ressortEvent.observe(owner, ressortObserver = new NavigationObserver(this, 1));
      pageModel.drawerEvent.observe(owner, drawerObserver = new PresenterObserver(this, 0));
      pageModel.pushInboxEvent.observe(owner, pushInboxObserver = new ContentObserver(this, 3));
      pageModel.stringEvent9.observe(owner, stringEventObserver = new ContentObserver(this, 0));
   }

   /** Clicks on the fragment's FAB buttons: the base button toggles the menu, the push button opens the push settings. */
   public final void onClick(ClickEvent event) {
      // Requires a bound MainFragment for the two matched ids. Other ids are ignored.
      MainFragment mainFragment = (MainFragment) fragment;
      if (event.id == R.id.floatingActionButton_base) {
         mainFragment.toggleFabMenu();
      } else if (event.id == R.id.floatingActionButton_push) {
         mainFragment.openPushFragment();
      }
   }

   @Override
   public final void unbind() {
      // Removal uses the same instances stored in the fields. Observers never assigned are passed
      // as null.
      viewModel.propertyChangeSupport.removePropertyChangeListener(navigationModel);
      pageModel.propertyChangeSupport.removePropertyChangeListener(propertyListener);
      viewModel.stateLiveData.removeObserver(pushwooshObserver);
      pageModel.ressortEvent.removeObserver(ressortObserver);
      pageModel.quickmenuEvent.removeObserver(quickmenuObserver);
      pageModel.bottomInsetEvent.removeObserver(bottomInsetObserver);
      pageModel.audioEvent.removeObserver(audioObserver);
      pageModel.fabEvent.removeObserver(fabObserver);
      pageModel.pushInboxEvent.removeObserver(pushInboxObserver);
      if (stringEventObserver != null) {
         pageModel.stringEvent9.removeObserver(stringEventObserver);
      }
      pageModel.topNewsEvent.removeObserver(topNewsObserver);
      pageModel.paywallEvent.removeObserver(paywallObserver);
      pageModel.drawerEvent.removeObserver(drawerObserver);
      pageModel.articleEvent.removeObserver(articleObserver);
      pageModel.reloadEvent.removeObserver(reloadObserver);
   }


   public final void onPropertyChange(PropertyChangeEvent changeEvent) {

      // A property name of null throws NullPointerException here, before the switch.
      Objects.requireNonNull(changeEvent.getPropertyName());
      String eventName = changeEvent.getPropertyName();
      // Names not listed fall through to default and are ignored.
      switch (eventName) {
         case "pcsSwitchToTopNewsRessortAction": {
            MainFragment mainFragment = (MainFragment) fragment;
            try {
               // Switches only when the pager has a front page. Any failure is reported, not
               // rethrown.
               if (mainFragment.contentFragment.hasPage("ece_frontpage")) {
                  mainFragment.contentFragment.selectPage("ece_frontpage");
               }
            } catch (Exception e) {
               errors.ErrorReporter.report(e);
            }
            break;
         }
         case "pcsOpenUrlFragmentAction": {

            // The new value must be a non-null Bundle. The URL fragment opens only when
            // "open_in_article_container" is true; otherwise nothing happens.
            Bundle data2 = (Bundle) changeEvent.getNewValue();
            int mainFragmentMode = MainFragment.DEFAULT_MODE;
            boolean openInArticleContainer = data2.getBoolean("open_in_article_container");
            if (openInArticleContainer) {
               BaseFragment baseFragment = (MainFragment) fragment;
               ArticleFragment urlFragment = new ArticleFragment();
               // The event's bundle is passed on unchanged as the article fragment's arguments.
               urlFragment.setArguments((Bundle) changeEvent.getNewValue());
               baseFragment.showInMainActivity(urlFragment, ArticleFragment.class.getSimpleName());
            }

            break;
         }


         case "pcsCloseFabFeatureAction": {
            MainFragment mainFragment = (MainFragment) fragment;
            // Toggles only when the menu is open, so this event can close the menu but never open
            // it.
            if (mainFragment.isMenuOpen) {
               mainFragment.toggleFabMenu();
            }
            break;
         }
         case "pcsShowAudioPlayerWidgetAction":

            if (AudioRepository.HAS_AUDIO_FEATURE) {

               // The new value must be a non-null Boolean. The widget is enabled only when show is
               // true and the drawer is closed; for example, show true with the drawer open gives
               // false.
               boolean show = (Boolean) changeEvent.getNewValue();
               boolean drawerIsOpen = ((MainFragment) fragment).isDrawerOpen();
               MainActivity activity = (MainActivity) ((MainFragment) fragment).getActivity();
               // Nothing happens when the fragment has no activity or the activity has no widget.
               if (activity != null && activity.audioPlayerWidget != null) {
                  activity.audioPlayerWidget.setVisibilityGloballyEnabled(show && !drawerIsOpen);
               }
            }
            break;
         case "pcsOpenAudioPlayerAction":

            if (AudioRepository.HAS_AUDIO_FEATURE) {
               // Like the article pager case, the bundle becomes the new fragment's arguments, and
               // the simple class name is used as its tag.
               Bundle data = (Bundle) changeEvent.getNewValue();
               BaseFragment baseFragment = (MainFragment) fragment;
               AudioPlayerFragment audioPlayerFragment = new AudioPlayerFragment();
               audioPlayerFragment.setArguments(data);
               baseFragment.showInMainActivity(audioPlayerFragment, AudioPlayerFragment.class.getSimpleName());
            }
            break;
         case "pcsOpenArticlePagerAction": {

            Bundle data = (Bundle) changeEvent.getNewValue();
            BaseFragment baseFragment = (MainFragment) fragment;
            ArticlePagerFragment articlePagerFragment = new ArticlePagerFragment();
            articlePagerFragment.setArguments(data);
            baseFragment.showInMainActivity(articlePagerFragment, ArticlePagerFragment.class.getSimpleName());
            break;
         }
         case "pcsPaywallCanceledAction": {

            MainFragment mainFragment = (MainFragment) fragment;
            try {
               // A cancelled paywall goes back to the front page, with the same guard and error
               // reporting as the top-news switch.
               if (mainFragment.contentFragment.hasPage("ece_frontpage")) {
                  mainFragment.contentFragment.selectPage("ece_frontpage");
               }
            } catch (Exception e) {
               errors.ErrorReporter.report(e);
            }
            break;
         }
         case "pcsOpenLinkedPaidArticleAction": {

            Bundle data = (Bundle) changeEvent.getNewValue();
            MainFragment mainFragment = (MainFragment) fragment;
            // A null bundle is ignored. Both the URL and the id must be non-empty, though only the
            // URL is passed on. For example, a URL with an empty id opens nothing.
            if (data != null) {
               String articleUrl = data.getString("argLinkArticleUrl", "");
               String articleId = data.getString("argLinkArticleId", "");
               if (!articleUrl.isEmpty() && !articleId.isEmpty()) {
                  mainFragment.openArticlePager(articleUrl, null, false, false);
               }
            }
            break;
         }
         case "pcsCloseDrawerAction":

            ((MainActivity) ((MainFragment) fragment).getActivity()).closeDrawer();
            break;
         case "pcsLoginPageClosedAction": {

            // The new value must be a non-null Boolean. Under variant 2 a true value pops the
            // child back stack. Otherwise a true value closes the current fragment. In every case
            // the drawer is made visible afterwards.
            Boolean pushLoginOff = (Boolean) changeEvent.getNewValue();
            if (RemoteSettings.variant == 2) {
               if (pushLoginOff) {
                  ((MainFragment) fragment).getChildFragmentManager().popBackStack();
               }
            } else if (pushLoginOff) {
               MainFragment mainFragment = (MainFragment) fragment;
               try {
                  // currentFragment is cleared even when closing throws, so the fragment never
                  // keeps a reference to a closed child.
                  if (mainFragment.currentFragment != null) {
                     mainFragment.close();
                     mainFragment.currentFragment = null;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  mainFragment.currentFragment = null;
               }
            }
            ((MainFragment) fragment).setDrawerVisible(true);
            break;
         }
         case "pcsMayReloadCurrentRessortInPagerAction": {

            MainFragment mainFragment = (MainFragment) fragment;
            // Stays empty unless the pager's primary fragment is a RessortFragment. The refresh
            // event is then fired with "" through the fragment's own view model.
            String ressortId = "";
            try {
               Fragment currentFragment = mainFragment.contentFragment.adapter.primaryFragment;
               if (currentFragment instanceof RessortFragment) {
                  ressortId = ((RessortFragment) currentFragment).ressortId;
               }
               MainViewModel fragmentViewModel = mainFragment.mainViewModel;
               fragmentViewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAndScrollTopAction", null, ressortId);
            } catch (Exception e) {
               errors.ErrorReporter.report(e);
            }
            break;
         }
         case "pcsTestPaywallForAudioWidget":

            if (AudioRepository.HAS_AUDIO_FEATURE) {
               // The same unlock callback is used for both paywall variants: variant 1 runs
               // PaywallTestOn, and any other variant runs PaywallTestOff.
               kotlin.jvm.functions.Function0<kotlin.Unit> eventUnlocked = () -> {
                  pageModel.showAudioPlayerWidget(true);
                  return kotlin.Unit.INSTANCE;
               };
               audioPlayerObserver.execute(
                  RemoteSettings.variant == 1 ?
                  new PaywallTestOn(eventUnlocked) :
                  new PaywallTestOff(eventUnlocked)
               );
            }
            break;

         case "pcsReloadQuickmenuAction":

            viewModel.fetchQuickmenuRessorts();
            break;
         case "pcsOpenAudioSettingsAction":

            if (AudioRepository.HAS_AUDIO_FEATURE) {
               BaseFragment baseFragment = (MainFragment) fragment;
               // The settings fragment receives an empty argument bundle.
               Bundle bundle = new Bundle();
               AudioSettingsFragment audioSettingsFragment = new AudioSettingsFragment();
               audioSettingsFragment.setArguments(bundle);
               baseFragment.showInMainActivity(audioSettingsFragment, AudioSettingsFragment.class.getSimpleName());
            }
            break;
         case "pcsOpenQuickmenuCustomizeAction": {

            BaseFragment baseFragment = (MainFragment) fragment;
            Bundle bundle = new Bundle();
            // Tells the customize fragment that it was opened from the main screen.
            bundle.putBoolean("arg_opened_from_main", true);
            QuickmenuCustomizeFragment customizeFragment = new QuickmenuCustomizeFragment();
            customizeFragment.setArguments(bundle);
            baseFragment.showInMainActivity(customizeFragment, QuickmenuCustomizeFragment.class.getSimpleName());
            break;
         }
         default:
            break;
      }
   }
}
