/*
 * Turns property-change events into actions on one target chosen by kind. Kind 0 reacts to login,
 * purchase and refresh events for an ArticlePresenter's pager, kind 1 passes every event to a
 * MainEventHandler, and any other kind handles purchase results for a PaywallPresenter. Events are
 * matched by property name, and names without a case are ignored.
 */
package app.articles;

import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import app.base.BaseFragment;
import app.main.MainEventHandler;
import app.paywall.PaywallPresenter;
import app.paywall.PaywallView;
import app.purchase.PurchaseCallback;
import settings.RemoteSettings;

public final class PropertyChangeHandler implements PropertyChangeListener {

    public final int kind;

    public final Object target;

    public PropertyChangeHandler(final Object target, final int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        switch (kind) {
        case 0: {
            ArticlePresenter presenter = (ArticlePresenter) target;
            String propertyName = propertyChangeEvent.getPropertyName();
            switch (propertyName) {
            // Closing the login page and completing a purchase both refresh the pager pages and
            // then track the current article's screen view again.
            case "pcsLoginPageClosedAction":
            case "pcsSubscriptionPurchasedAction": {
                ArticlePagerFragment fragment = (ArticlePagerFragment) presenter.view;
                // A failed refresh is printed and swallowed so the tracking step still runs.
                try {
                    fragment.pagerAdapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The presenter is read back from the fragment rather than taken from target.
                ArticlePresenter current = ((ArticlePagerFragment) presenter.view).presenter;
                if (current != null && RemoteSettings.snowplowEnabled) {
                    Article article;
                    // A lastIndex of -1 or an empty list means no article is tracked; an index out
                    // of range is caught and treated the same way.
                    if (current.lastIndex != -1) {
                        ArrayList articles = current.articles;
                        if (articles != null && articles.size() > 0) {
                            try {
                                article = (Article) current.articles.get(current.lastIndex);
                            } catch (Exception e) {
                                e.printStackTrace();
                                article = null;
                            }
                        } else {
                            article = null;
                        }
                    } else {
                        article = null;
                    }
                    if (article != null) {
                        SnowPlow.trackScreenViewEvent(current.disposables, article, current.articleController,
                                current.playbackController);
                    }
                }
                break;
            }
            case "pcsRefreshArticlePagerAction": {
                ArticlePagerFragment fragment = (ArticlePagerFragment) presenter.view;
                try {
                    fragment.pagerAdapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
            }
            break;
        }
        case 1:
            ((MainEventHandler) target).onPropertyChange(propertyChangeEvent);
            break;
        default: {
            PaywallPresenter presenter = (PaywallPresenter) target;
            String propertyName = propertyChangeEvent.getPropertyName();
            // Only the purchase-success and purchasing-error names act; any other event is
            // ignored.
            if (!propertyName.equals("pcsSubscriptionPurchasedAction")) {
                if (propertyName.equals("pcsSubscriptionPurchasingErrorAction")) {
                    // The error event's new value is the message shown.
                    String newValue = (String) propertyChangeEvent.getNewValue();
                    ((BaseFragment) presenter.view).showLongToast(newValue);
                }
            } else {
                String newValue = (String) propertyChangeEvent.getNewValue();
                ((BaseFragment) presenter.view).showLongToastAbonnement();
                PurchaseCallback purchaseCallback = presenter.purchaseCallback;
                // The purchase callback is optional; the paywall then closes when a view is
                // attached.
                if (purchaseCallback != null) {
                    purchaseCallback.onPurchased();
                }
                PaywallView view = presenter.view;
                if (view != null) {
                    ((BaseFragment) view).close();
                }
            }
        }
        }
    }
}
