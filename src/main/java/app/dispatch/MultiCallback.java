/*
 * Merges several Rx consumer bodies into one class: kind, fixed at construction, picks the body,
 * target is the object acted on, and payload is an extra argument cast to a different type for
 * each kind. Most kinds consume a loaded Config and do one of the following: start an entitlements
 * check from the first paywall, report a recommendation click, load a ressort list for a sentinel
 * or plain id, open a ressort by id, or show a paywall login error. Kind 23 instead consumes a
 * network-availability flag. Any Throwable raised in a body is rethrown unchanged through
 * sneakyThrow.
 */
package app.dispatch;

import androidx.lifecycle.ViewModelKt;

import app.articles.ActionDispatcher;
import app.articles.ArticlePresenter;
import app.auth.usecase.FetchAndCheckEntitlementsCoroutine;
import app.auth.usecase.Result2;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.main.MainEventHandler;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortListFunction;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.svz.R;
import functions.ActionConsumer;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import paywall.PaywallLoginFragment;
import paywall.PaywallLoginPresenter;

public final class MultiCallback implements io.reactivex.functions.Consumer, io.reactivex.rxjava3.functions.Consumer {
    /** Selects which of the merged callback bodies runs. */
    public final int kind;
    /**
     * Receiver of the chosen body: an AuthViewModel, BaseFragment, ArticlePresenter,
     * MainEventHandler or PaywallLoginPresenter, depending on kind.
     */
    public final Object target;
    /**
     * Second argument fixed at construction: a result consumer, action, article, ressort id or
     * error code, cast according to kind.
     */
    public final Object payload;

    /**
     * Kind comes last in the argument list, though it is the first field.
     */
    public MultiCallback(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The argument type depends on the kind: a Boolean for kind 23, and a Config for every other
     * kind. Any Throwable, checked or not, is rethrown as it is.
     */
    @Override
    public final void accept(Object object) {
        try {
            switch (this.kind) {
                case 22: {
                    AuthViewModel authViewModel = (AuthViewModel)this.target;
                    io.reactivex.functions.Consumer resultConsumer = (io.reactivex.functions.Consumer)this.payload;
                    Config config = (Config)object;
                    // Only the first paywall entry is checked for entitlements.
                    Paywall paywall = config.paywall.get(0);
                    Flow<Result2<CheckEntitlementsPostResponse>> entitlementsFlow = authViewModel.authUseCase.checkEntitlements(paywall);
                    FetchAndCheckEntitlementsCoroutine coroutine = new FetchAndCheckEntitlementsCoroutine(authViewModel, resultConsumer, null);
                    // The flow is collected in the view model's scope, so collection stops when
                    // that scope is cancelled; each emitted result goes to the coroutine, which
                    // was built with the result consumer.
                    FlowKt.launchIn(FlowKt.onEach(entitlementsFlow, coroutine), ViewModelKt.getViewModelScope(authViewModel));
                    return;
                }
                case 23: {
                    BaseFragment baseFragment = (BaseFragment)this.target;
                    io.reactivex.functions.Action action = (io.reactivex.functions.Action)this.payload;
                    Boolean bl = (Boolean)object;
                    // True runs the action, false only shows the no-network toast; a null flag
                    // throws NullPointerException on unboxing, and that exception is rethrown
                    // unchanged.
                    if (bl) {
                        action.run();
                    } else {
                        baseFragment.showShortToast(baseFragment.getStringRes(R.string.no_network));
                    }
                    return;
                }
                case 24: {
                    ArticlePresenter articlePresenter = (ArticlePresenter)this.target;
                    Article article = (Article)this.payload;
                    Config config = (Config)object;
                    // Finds the presenter's ressort in the config menu and derives its Froomle
                    // list parameter, passing false as the flag.
                    String listParam = AppHelper.getFroomleListParam(AppHelper.findRessortById(articlePresenter.ressortId, config.menuRessorts), false);
                    // An empty list parameter means no click is reported and initialPage keeps its
                    // value.
                    if (!listParam.isEmpty()) {
                        // initialPage is set to -1 only on the path where a click is reported.
                        articlePresenter.initialPage = -1;
                        FroomleService.INSTANCE.sendClickOnRecommendationEvent(FroomePageType.HOME, String.valueOf(article.articleId), listParam, article.froomle_request_id, article.froomle_version, article.froomle_user_group);
                    }
                    return;
                }
                case 25: {
                    ArticlePresenter articlePresenter = (ArticlePresenter)this.target;
                    String requestedId = (String)this.payload;
                    Config config = (Config)object;
                    // The sentinel ids name the home and ticker ressorts; any other id is used
                    // directly as the URL.
                    String url = requestedId;
                    String query = "";
                    if (requestedId.contentEquals(":HOME:")) {
                        url = AppHelper.findRessortById("ece_frontpage", config.menuRessorts).url;
                        // For the home sentinel, the list parameter is looked up by the sentinel
                        // id itself rather than by ece_frontpage, and the flag is true.
                        query = AppHelper.buildQueryParams(config, articlePresenter.articleController, AppHelper.getFroomleListParam(AppHelper.findRessortById(requestedId, config.menuRessorts), true));
                    } else if (requestedId.contentEquals(":TICKER:")) {
                        url = AppHelper.findRessortById("ticker", config.menuRessorts).url;
                        // The ticker query is built with a null third argument; for a plain id the
                        // query stays empty, so only the URL is sent.
                        query = AppHelper.buildTickerQuery(config, articlePresenter.articleController, null);
                    }
                    // The mapped list goes back to the article view, which binds the pages.
                    io.reactivex.Observable observable = articlePresenter.configUseCase.getRessortList(DataSourceStrategy.DEFAULT, url, query).map(new RessortListFunction(articlePresenter, config, 2));
                    // RessortListFunction receives the presenter, the config and the value 2 and
                    // maps each loaded list; the dispatcher of kind 0 then receives the mapped
                    // result.
                    articlePresenter.subscribeTo(observable, new ActionDispatcher(articlePresenter.view, 0));
                    return;
                }
                case 26: {
                    MainEventHandler mainEventHandler = (MainEventHandler)this.target;
                    String ressortId = (String)this.payload;
                    Config config = (Config)object;
                    ConfigMenuRessort configMenuRessort = AppHelper.findRessortById(ressortId, config.menuRessorts);
                    // An id that is not found in the menu is ignored, and nothing opens.
                    if (configMenuRessort != null) {
                        ((MainFragment)mainEventHandler.fragment).openRessort(configMenuRessort);
                    }
                    return;
                }
                default: {
                    PaywallLoginPresenter paywallLoginPresenter = (PaywallLoginPresenter)this.target;
                    Integer errorCode = (Integer)this.payload;
                    Config config = (Config)object;
                    // The login texts come from the first Android entry of the first login screen
                    // of the first paywall.
                    PaywallScreenOS paywallScreenOS = config.paywall.get(0).screenLogin.get(0).android.get(0);
                    // 403 selects the wrong-credentials text; any other code, for example 401,
                    // shows the not-activated text.
                    if (errorCode.intValue() == 403) {
                        ((PaywallLoginFragment)paywallLoginPresenter.view).showError(paywallScreenOS.loginErrorCredentialsIncorrect);
                    } else {
                        ((PaywallLoginFragment)paywallLoginPresenter.view).showError(paywallScreenOS.loginErrorNotActivated);
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // The call itself throws, so this throw only satisfies the compiler's need for a
            // return path.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without a throws clause; because of
     * erasure, no cast happens at runtime.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
