package app.dispatch2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import paywall.PaywallLoginFragment;
import paywall.PaywallLoginPresenter;

import bd.FontSizeStore;
import bd.ViewActionListener;
import bg.ValueAcceptor;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.presentation.page.onboarding.welcome.WelcomeFragment;
import com.fenrevia.noz_shz.widget.NOZWidgetService;
import com.pushwoosh.function.Result;

import dd.ArticleTracker;
import app.articles.ActionDispatcher;

import functions.ActionConsumer;
import functions.ResultConsumer;

import app.paywall2.PaywallPresenter;

import app.quickmenu.QuickmenuCallback;
import app.quickmenu.QuickmenuPresenter;

import k5.ErrorListener;
import k5.SuccessListener;

import imagesize.ImageSizeInfoConsumer;
import imagesize.ImageSizePresenter;

import n.Callback;

import nd.SystemInfoConsumer;
import nd.SystemInfoView;

import ressort.RessortFragment;

import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import article.ui.ArticlePresenter;

import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.LoadState;

import td.DialogHelper;

import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.tv.VisualSeekingView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.RootViewVisibilityState;
import tv.calbeto.android.play.reporting.RootViewVisibilityStateProvider;

import app.base.BaseFragment;

import settings.RemoteSettings;

/**
 * Forwards calls from many callback interfaces to target. Methods that switch on kind choose the
 * target type by kind; every other method assumes one fixed target type. A target of the wrong
 * type fails with ClassCastException.
 */
public final class CallbackAdapter implements ResultConsumer, C1SessionManager.VoidCallback, ActionConsumer,
    Callback, DialogHelper.DialogCallback, com.pushwoosh.appevents.a_2.c_2, com.pushwoosh.inbox.e.c_2,
    com.pushwoosh.inbox.b.d.c_2, EventListener.Factory,
    RootViewVisibilityStateProvider, SuccessListener, ReturnButtonData.SwapNormalAction, ValueAcceptor,
    NexxLayout.OnClickListener, ErrorListener, NexxLayout.OnClickWithContextListener {

    public final Object target;

    /**
     * Selects the branch in execute, accept, onAction and onClick. A value no case matches falls
     * into that method's default branch and is never rejected.
     */
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void apply() {
        ((FontSizeStore) target).getPrefs().setSize("");
    }

    /**
     * Kind 3 expects a ViewActionListener target; any other kind expects a RessortFragment whose
     * view model is refreshed.
     */
    @Override
    public void execute() {
        switch (kind) {
            case 3:
                ((ViewActionListener) target).perform();
                break;
            default:
                ((RessortFragment) target).viewModel.refresh();
                break;
        }
    }

    @Override
    public boolean test(Object other) {
        // The argument is cast to HotSpotData before the class check. Any other type throws
        // ClassCastException instead of returning false, while null passes the cast and yields
        // false.
        return ((Class) target).isInstance((HotSpotData) other);
    }

    /**
     * id is a Config for kinds 0, 1, 4 and 8, an Article for 10, a List for 11 and a player object
     * for 17 and 18. Every other kind treats it as a Throwable.
     */
    @Override
    public void accept(Object id) {
        switch (kind) {
            case 0:
                ConfigResortPresenter ref = ((ConfigResortPresenter) target);
                Config config = (Config) id;
                // Only the first onboarding entry is used; an empty list throws
                // IndexOutOfBoundsException.
                ConfigOnboarding onboarding = config.onboarding.get(0);
                WelcomeFragment welcomeFragment = (WelcomeFragment) ref.view;
                welcomeFragment.trackScreenView(onboarding.trackingName, "einfuehrung");
                welcomeFragment.titleView.setText(onboarding.title);
                welcomeFragment.textView.setText(onboarding.text);
                welcomeFragment.nextButton.setText(onboarding.button);
                break;
            case 1:
                PaywallLoginPresenter presenter = ((PaywallLoginPresenter) target);
                Config configLogin = (Config) id;
                // Each nested list (paywall, screenLogin, android) must hold at least one entry,
                // and only index 0 of each is read.
                PaywallScreenOS paywallScreen = configLogin.paywall.get(0).screenLogin.get(0).android.get(0);
                ((PaywallLoginFragment) presenter.view).showError(paywallScreen.loginErrorNotActivated);
                break;
            case 4:
                ArticleTracker articleTrackerRef = ((ArticleTracker) target);
                Config ret = (Config) id;
                // Same first-entry lookup as kind 1, but the message goes to the tracker's view.
                articleTrackerRef.getView().showMessage(ret.paywall.get(0).screenLogin.get(0).android.get(0).loginErrorNotActivated);
                break;
            case 8:
                Config config1 = (Config) id;
                SystemInfoConsumer arg = ((SystemInfoConsumer) target);
                boolean isDebugMode = config1.debugMode;
                SystemInfoView systemInfoView = (SystemInfoView) arg.presenter;
                // debug views are only shown when the config and the local setting both allow it
                systemInfoView.debugTitleView.setVisibility(isDebugMode && RemoteSettings.debugInfoEnabled ? View.VISIBLE : View.GONE);
                systemInfoView.debugContentView.setVisibility(isDebugMode && RemoteSettings.debugInfoEnabled ? View.VISIBLE : View.GONE);
                systemInfoView.debugActionView.setVisibility(isDebugMode && RemoteSettings.debugInfoEnabled ? View.VISIBLE : View.GONE);
                String info = AppHelper.buildDiagnosticsReport(config1, arg.loadState, arg.sharedPreferences, arg.sessionManager);
                String headline = AppHelper.findMenuSetting("systemInfo", config1).headline;
                SystemInfoView infoView = (SystemInfoView) arg.presenter;
                // A null headline leaves whatever text the headline view already shows.
                if (headline != null) {
                    infoView.headlineTextView.setText(headline);
                }
                infoView.infoTextView.setText(info);
                break;
            case 10:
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
            // Stores the list reference as passed, so later changes to that list are seen by the
            // widget factory.
            case 11:
                ((NOZWidgetService.WidgetViewsFactory) target).teasers = (List) id;
                break;
            case 17:
                VisualSeekingView.b(((NexxLayout.Palette) target), (SeekPreviewView) id);
                break;
            case 18:
                DisplayObserver.c(((DisplayObserver) target), (DisplayObserver.ViewDimensionsChangeListener) id);
                break;
            // Covers every kind without its own case, so id must then be a Throwable.
            default:
                PlayerLogicStateMachine.r0(((NexxLayout) target), (Throwable)id);
                break;
        }
    }

    /**
     * Kind 6 expects a QuickmenuPresenter; any other kind expects an ImageSizePresenter.
     */
    @Override
    public void onAction() {
        switch (kind) {
            case 6: {
                QuickmenuPresenter quickmenuPresentRef = (QuickmenuPresenter) target;
                try {
                    if (quickmenuPresentRef.loginManager.isLoggedIn()) {
                        quickmenuPresentRef.loginManager.login(new QuickmenuCallback(quickmenuPresentRef), new SwitchingCallback(quickmenuPresentRef, 13));
                    } else {
                        quickmenuPresentRef.showPaywall();
                    }
                } catch (Exception e) {
                    // Any exception from the login check or login call ends with the paywall
                    // shown, the same as the logged-out path.
                    e.printStackTrace();
                    quickmenuPresentRef.showPaywall();
                }
                break;
            }
            default: {
                ImageSizePresenter articleTextSizePresenterRef = ((ImageSizePresenter) target);
                // Unsaved size changes need confirmation before closing; with no changes the
                // screen closes at once.
                if (articleTextSizePresenterRef.sizeChanged) {
                    ((BaseFragment) articleTextSizePresenterRef.view).confirmSaveChanges(new ActionDispatcher(articleTextSizePresenterRef, 13), new ImageSizeInfoConsumer(articleTextSizePresenterRef));
                } else {
                    articleTextSizePresenterRef.close2();
                }
                break;
            }
        }
    }

    @Override
    public void swap(String url, String returnTitle, int delay, double endOffset) {
        PlayerLogicStateMachine.N(((PlayerLogic) target), url, returnTitle, delay, endOffset);
    }

    /**
     * Kind 21 expects ReturnButtonData; any other kind expects a TextTrackHandler.
     */
    @Override
    public void onClick() {
        switch (kind) {
            case 21:
                ((ReturnButtonData) target).returnToPrevious();
                break;
            default:
                TextTrackHandler.b(((TextTrackHandler) target));
                break;
        }
    }

    @Override
    public void onClick(String value) {
        PlayerLogicStateMachine.W(((ReportingManager) target), value);
    }

    @Override
    public void a(String str, String str2) {
        com.pushwoosh.appevents.b_2.c((com.pushwoosh.appevents.b_2) target, str, str2);
    }

    @Override
    public Object a(Object message) {
        return com.pushwoosh.inbox.e.b_2.a((com.pushwoosh.inbox.e.b_2) target, (Result) message);
    }

    @Override
    public Object apply(Object obj) {
        ((BaseFragment) ((PaywallPresenter) target).view).showAdFragment();
        // The argument is ignored and the result is always null; only the side effect matters.
        return null;
    }

    @Override
    public Object run() {
        return ((com.pushwoosh.inbox.f.a_2) target).d();
    }

    @Override
    public EventListener create(Call call) {
        return Util.b((EventListener) target, call);
    }

    @Override
    public RootViewVisibilityState get() {
        return NexxPLAY.g( (ViewGroup) target);
    }

}
