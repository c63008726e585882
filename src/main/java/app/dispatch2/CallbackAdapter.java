/*
 * Routes callbacks by the kind field, casting target to the type each branch needs, so a kind
 * paired with the wrong target throws ClassCastException when it fires. The accept method handles
 * RxJava emissions: kind 1 shows a paywall login error from a Config, kind 11 sets up the
 * paywall's first screen from a Config, and any other kind records an article view. The apply
 * method ends a paywall flow, and onAction closes the image size dialog or asks to save first.
 */
package app.dispatch2;

import android.os.Bundle;
import android.view.View;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;

import app.articles.ActionDispatcher;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.LoadState;
import app.paywall2.PaywallFragment;
import app.paywall2.PaywallPresenter;
import article.ui.ArticlePresenter;
import imagesize.ImageSizeInfoConsumer;
import imagesize.ImageSizePresenter;
import paywall.PaywallFlow;
import paywall.PaywallLoginFragment;
import paywall.PaywallLoginPresenter;
import settings.RemoteSettings;

public final class CallbackAdapter implements io.reactivex.functions.Consumer, C1SessionManager.VoidCallback {

    /**
     * Cast to PaywallLoginPresenter, PaywallPresenter, ArticlePresenter, PaywallFlow or
     * ImageSizePresenter depending on which method runs and which kind was given.
     */
    public final Object target;

    /**
     * Selects the branch in accept. A value no case matches falls into the default branch and is
     * never rejected.
     */
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 2: the purchase step's entitlements could not be loaded; the flow ends. */
    @Override
    public void apply() {
        ((PaywallFlow) target).finishFlow();
    }

    /**
     * The emitted value is cast to Config for kinds 1 and 11 and to Article for every other kind.
     */
    @Override
    public void accept(Object id) {
        switch (kind) {
            case 1: {
                PaywallLoginPresenter presenter = ((PaywallLoginPresenter) target);
                Config configLogin = (Config) id;
                // Follows first entries only: paywall 0, login screen 0, Android screen 0, and an
                // empty list at any level throws IndexOutOfBoundsException.
                PaywallScreenOS paywallScreen = configLogin.paywall.get(0).screenLogin.get(0).android.get(0);
                ((PaywallLoginFragment) presenter.view).showError(paywallScreen.loginErrorNotActivated);
                break;
            }
            case 11: {
                // The paywall's config has arrived: the presenter keeps it (register reads its
                // registerUrl) and the first screen's texts fill the view: btn1 login, btn2
                // purchase, btn3 register (shown only with both its flag and its label).
                PaywallPresenter presenter = (PaywallPresenter) target;
                // The assignment stores the config on the presenter before the screen is read, so
                // the presenter keeps it even when a later step throws.
                PaywallScreenOS screen = (presenter.config = (Config) id).paywall.get(0).screen1.get(0).android.get(0);
                PaywallFragment fragment = (PaywallFragment) presenter.view;
                fragment.loginButton.setVisibility(fragment.toVisibility(screen.btn1Active));
                fragment.purchaseButton.setVisibility(fragment.toVisibility(screen.btn2Active));
                // Unlike btn1 and btn2, whose flags are passed on unchecked, a missing btn3 flag
                // or label hides the register button outright.
                if (screen.btn3Active != null && screen.btn3 != null) {
                    fragment.registerButton.setVisibility(fragment.toVisibility(screen.btn3Active));
                    fragment.registerButton.setText(screen.btn3);
                } else {
                    fragment.registerButton.setVisibility(View.GONE);
                }
                fragment.titleView.setText(screen.h1);
                fragment.textView.setText(screen.txt);
                fragment.loginButton.setText(screen.btn1);
                fragment.purchaseButton.setText(screen.btn2);
                break;
            }
            default:
                Article articleWithContent = (Article) id;
                ArticlePresenter articlePresenter = (ArticlePresenter) target;
                // Screen view tracking runs only while the remote setting is on, and the analytics
                // event below is logged either way.
                if (RemoteSettings.snowplowEnabled) {
                    SnowPlow.trackScreenViewEvent(articlePresenter.disposables, articleWithContent, LoadState.INSTANCE, articlePresenter.helper);
                }
                // Arguments alternate key and value; author, length and keywords go in as null,
                // and the article id appears twice, as article_id and as event_label.
                Bundle bundle = AppHelper.createBundle("article_name", articleWithContent.title, "article_id", String.valueOf(articleWithContent.articleId), "article_author", null, "article_length", null, "article_keywords", null,
                    "article_type", articleWithContent.type, "article_date", articleWithContent.lastModifiedDate, "event_category", "article", "event_action", "view", "event_label", String.valueOf(articleWithContent.articleId));
                ((BaseFragment) articlePresenter.view).logEvent("article_view", bundle);
                // The recommendation service hears of the visit only once consent has been given.
                if (AppHelper.isFroomleConsentGiven()) {
                    FroomleService.INSTANCE.sendDetailPageVisitEvent(FroomePageType.ARTICLE_DETAIL, String.valueOf(articleWithContent.articleId));
                }
                break;
        }
    }

    /**
     * Kind 7: the image size dialog's action, with an ImageSizePresenter target.
     */
    public void onAction() {
        // The switch has only a default case, so every kind takes this path.
        switch (kind) {
            default: {
                ImageSizePresenter articleTextSizePresenterRef = ((ImageSizePresenter) target);
                // With unsaved size changes the view asks for confirmation, passing an
                // ActionDispatcher of kind 13 and an ImageSizeInfoConsumer for the two answers;
                // otherwise the presenter closes at once.
                if (articleTextSizePresenterRef.sizeChanged) {
                    ((BaseFragment) articleTextSizePresenterRef.view).confirmSaveChanges(new ActionDispatcher(articleTextSizePresenterRef, 13), new ImageSizeInfoConsumer(articleTextSizePresenterRef));
                } else {
                    articleTextSizePresenterRef.close();
                }
                break;
            }
        }
    }
}
