/*
 * One PropertyChangeListener used by several screens: the type code given to the constructor
 * decides how target is cast and which property names it reacts to. Codes 0 to 4 serve the audio
 * presenter, drawer presenter, main activity, main event handler and paywall presenter, and any
 * other code treats target as a ressort presenter. Code 3 forwards every event; the other branches
 * ignore names they don't list. The code and the target must match, or the cast fails.
 */
package app.audioplayer;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.base.BaseFragment;
import app.drawer.DrawerPresenter;
import app.paywall2.PaywallPresenter;
import app.main.MainEventHandler;
import app.main.ToastRunnable;
import app.playlist.mapper.PageType;
import app.playlist.mapper.RessortPresenter;
import article.ui.ArticleFragment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class PropertyChangeDispatcher implements PropertyChangeListener {
    /**
     * Fixed at construction; selects the branch in propertyChange.
     */
    public final int type;
    public final Object target;

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        switch (type) {
            case 0:
                AudioPlayerPresenter presenter = (AudioPlayerPresenter) target;
                String propertyName = event.getPropertyName();
                switch (propertyName) {
                    // The new value is an Integer progress set straight on the seek bar, which
                    // also updates the progress the drag listener keeps.
                    case "pcsSetAudioProgressBar":
                        AudioPlayerView audioPlayerView = presenter.view;
                        Integer progress = (Integer) event.getNewValue();
                        AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) audioPlayerView;
                        audioPlayerFragment.progressBar.setProgress(progress);
                        break;
                    // The main-activity branch reads this same property as a repeat flag; here it
                    // only refreshes the track display.
                    case "pcsUpdatePlayerStateAction":
                        AudioPlayerView audioPlayerView2 = presenter.view;
                        AudioPlayerFragment audioPlayerFragment2 = (AudioPlayerFragment) audioPlayerView2;
                        audioPlayerFragment2.updateTrackInfo();
                        break;
                }
                break;

            case 1:
                DrawerPresenter drawerPresenter = (DrawerPresenter) target;
                String propertyName2 = event.getPropertyName();
                switch (propertyName2) {
                    // A purchase and a closed login page both reload the drawer configuration,
                    // whatever the payload.
                    case "pcsSubscriptionPurchasedAction":
                        String source = (String) event.getNewValue();
                        drawerPresenter.loadConfig();
                        break;
                    case "pcsLoginPageClosedAction":
                        Boolean loggedIn = (Boolean) event.getNewValue();
                        drawerPresenter.loadConfig();
                        break;
                }
                break;

            case 2:
                MainActivity mainActivity = (MainActivity) target;
                String name = event.getPropertyName();

                int action;

                // Names are first mapped to action codes 0 to 3, or -1 for anything else, which
                // the second switch ignores.
                switch (name) {
                    case "pcsToastAction":
                        action = 0;
                        break;
                    case "pcsOpenUrlFragmentAction":
                        action = 1;
                        break;
                    case "pcsShowAudioPlayerWidgetDirectAction":
                        action = 2;
                        break;
                    case "pcsUpdatePlayerStateAction":
                        action = 3;
                        break;
                    default:
                        action = -1;
                        break;
                }
                switch (action) {
                    case 0:
                        String message = (String) event.getNewValue();
                        // Posted with runOnUiThread because PropertyChangeSupport calls listeners
                        // on whichever thread fired the event.
                        mainActivity.runOnUiThread(new ToastRunnable(mainActivity, message));
                        break;
                    case 1:
                        Bundle args = (Bundle) event.getNewValue();
                        // Bundles flagged open_in_article_container are skipped here; otherwise
                        // the whole bundle becomes the arguments of a full-view ArticleFragment.
                        if (!args.getBoolean("open_in_article_container")) {
                            Bundle frameworkBundle = (Bundle) event.getNewValue();
                            ArticleFragment fragment = new ArticleFragment();
                            fragment.setArguments(frameworkBundle);
                            mainActivity.showFullViewFragment(fragment, ArticleFragment.class.getSimpleName());
                        }
                        break;
                    case 2:
                        boolean visible = (Boolean) event.getNewValue();
                        AudioPlayerWidget widget = mainActivity.audioPlayerWidget;
                        // If the activity has no widget yet, the visibility change is dropped.
                        if (widget != null) {
                            widget.setVisibilityGloballyEnabled(visible);
                        }
                        break;
                    case 3:
                        // Here the new value is the repeat flag handed to the shared
                        // PlaylistManager.
                        boolean repeat = (Boolean) event.getNewValue();
                        PlaylistManager playerManager = PlaylistManager.INSTANCE;
                        playerManager.setRepeat(repeat);
                        break;
                    default:
                        break;
                }
                break;

            case 3:
                ((MainEventHandler) target).onPropertyChange(event);
                break;

            case 4:
                PaywallPresenter loginHandler = (PaywallPresenter) target;
                String propertyName3 = event.getPropertyName();
                switch (propertyName3) {
                    case "pcsLoginPageClosedAction":
                        // Closes only when this paywall was set to close on login and the new
                        // value is true.
                        if (loginHandler.closeOnLogin && (Boolean) event.getNewValue()) {
                            loginHandler.closeScreen();
                        }
                        break;
                    case "pcsSubscriptionPurchasedAction":
                        // A purchase shows the subscription toast and then closes the screen; the
                        // paywall's view must be a BaseFragment.
                        String subscription = (String) event.getNewValue();
                        ((BaseFragment) loginHandler.view).showLongToastAbonnement();
                        loginHandler.closeScreen();
                        break;
                    case "pcsSubscriptionPurchasingErrorAction":
                        // Purchase errors post the error text through the view without closing the
                        // screen.
                        String errorMessage = (String) event.getNewValue();
                        ((BaseFragment) loginHandler.view).postMessage(errorMessage);
                        break;
                }
                break;

            default:
                // Example: a dispatcher built with type 5, or any other code above 4, lands here.
                RessortPresenter presenter2 = (RessortPresenter) target;
                String propertyName4 = event.getPropertyName();
                switch (propertyName4) {
                    case "pcsArticleActivityClosedAction":
                        // Closing an article reloads with DataSourceStrategy.ANY, while an
                        // explicit refresh below forces CLOUD_ONLY.
                        presenter2.loadPage(DataSourceStrategy.ANY);
                        break;
                    case "pcsRefreshRessortAction":
                        PageType pageType = (PageType) event.getNewValue();
                        // Compared by identity, so only the exact PageType held by this presenter
                        // triggers the reload.
                        if (pageType == presenter2.pageType) {
                            presenter2.loadPage(DataSourceStrategy.CLOUD_ONLY);
                        }
                        break;
                    case "pcsRefreshRessortAndScrollTopAction":
                        String ressortId = (String) event.getNewValue();
                        // Refreshes for other ressort ids leave this presenter alone; for a match,
                        // the scroll flag is raised before reload() is called.
                        if (presenter2.ressortId.equals(ressortId)) {
                            presenter2.scrollToTopPending = true;
                            presenter2.reload();
                        }
                        break;
                }
                break;
        }
    }

    public PropertyChangeDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
