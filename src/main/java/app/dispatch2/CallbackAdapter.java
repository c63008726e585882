package app.dispatch2;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;

import app.articles.ActionDispatcher;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.LoadState;
import app.paywall2.PaywallPresenter;
import article.ui.ArticlePresenter;
import imagesize.ImageSizeInfoConsumer;
import imagesize.ImageSizePresenter;
import paywall.PaywallFlow;
import settings.RemoteSettings;

/**
 * Forwards calls from many callback interfaces to target. Methods that switch on kind choose the
 * target type by kind; every other method assumes one fixed target type. A target of the wrong
 * type fails with ClassCastException.
 */
public final class CallbackAdapter implements io.reactivex.functions.Consumer, C1SessionManager.VoidCallback {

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

    @Override
    public void accept(Object id) {
        switch (kind) {
            case 11:
                // The paywall's config has arrived: the ad fragment is shown.
                ((BaseFragment) ((PaywallPresenter) target).view).showAdFragment();
                break;
            default:
                Article articleWithContent = (Article) id;
                ArticlePresenter articlePresenter = (ArticlePresenter) target;
                // Snowplow tracking depends on the remote flag, while the analytics event below is
                // always logged.
                if (RemoteSettings.snowplowEnabled) {
                    SnowPlow.trackScreenViewEvent(articlePresenter.disposables, articleWithContent, LoadState.INSTANCE, articlePresenter.helper);
                }
                // Author, length and keywords are sent as null. The article id appears twice, as
                // article_id and event_label, both as strings: id 123 gives "123".
                Bundle bundle = AppHelper.createBundle("article_name", articleWithContent.title, "article_id", String.valueOf(articleWithContent.articleId), "article_author", null, "article_length", null, "article_keywords", null,
                    "article_type", articleWithContent.type, "article_date", articleWithContent.lastModifiedDate, "event_category", "article", "event_action", "view", "event_label", String.valueOf(articleWithContent.articleId));
                ((BaseFragment) articlePresenter.view).logEvent("article_view", bundle);
                // The Froomle visit is only reported once consent has been given.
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
        switch (kind) {
            default: {
                ImageSizePresenter articleTextSizePresenterRef = ((ImageSizePresenter) target);
                // Unsaved size changes need confirmation before closing; with no changes the
                // screen closes at once.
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
