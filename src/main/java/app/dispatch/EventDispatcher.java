/*
 * Carries one target and two arguments and acts on them in one of two ways. As an Rx consumer,
 * accept switches on type: 4 loads an article and an article list for the presenter, 5 and 6 check
 * entitlements against the received config for a paywall step or an overlay, and any other type
 * hands an API response to the player state machine. As a ListenerSet event, invoke ignores type
 * and reports an audio input format change. Each branch casts target and arguments to the types it
 * expects.
 */
package app.dispatch;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

import app.articles.ArticlePresenter;
import app.articles.ArticleView;
import app.c1login.C1SessionManager;
import app.overlay.OverlayRequest;
import app.paywall.flow.PaywallCallbackAdapter;
import functions.ResultConsumer;
import paywall.PaywallFlow;
import settings.BuildFlags;
import steps.PaywallStep;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

public final class EventDispatcher implements io.reactivex.rxjava3.functions.Consumer, ResultConsumer, ListenerSet.Event {
  public final int type;
  public final Object target;
  public final Object argument1;
  public final Object argument2;

  public EventDispatcher(Object target, Object argument1, Object argument2, int type) {
    this.type = type;
    this.target = target;
    this.argument1 = argument1;
    this.argument2 = argument2;
  }

  @Override
  public final void accept(Object any) {
    // A type paired with arguments of other types fails with ClassCastException at the first cast.
    switch (type) {
      case 4: {
        ArticlePresenter presenter = (ArticlePresenter) target;
        String contextName = (String) argument1;
        List articleIds = (List) argument2;
        Config currentConfig = (Config) any;
        Observable article = presenter.configUseCase.getArticle(contextName);
        Observable articleList = presenter.configUseCase.getArticles(articleIds);
        // zip emits only once both sources have emitted, and the pair is combined by a callback
        // that also holds the context name and the received config.
        Observable combined = Observable.zip(article, articleList,
                new androidx.media3.session.PresenterAndPaywallCallbacks(presenter, contextName, currentConfig, 5));
        ArticleView articleView = presenter.view;
        // A presenter whose view is null when the config arrives throws here, before anything is
        // subscribed.
        Objects.requireNonNull(articleView);
        presenter.subscribeTo(combined, new SwitchingCallback(articleView, 2));
        return;
      }

      case 5: {
        // Only the first paywall entry in the config decides. An empty paywall list throws
        // IndexOutOfBoundsException. The flow finishes before the step completes.
        PaywallFlow checker = (PaywallFlow) target;
        Entitlement[] entitlements = (Entitlement[]) argument1;
        PaywallStep destination = (PaywallStep) argument2;
        Config config = (Config) any;
        Objects.requireNonNull(checker);
        if (C1SessionManager.hasEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
          checker.finishFlow();
          destination.complete();
        } else {
          // The router shows the paywall for the step's URL.
          checker.hideProgress();
          checker.router.push(destination);
        }
        return;
      }

      case 6: {
        // With GLOBAL_PAYWALL the first config paywall decides, and a denial shows the paywall
        // with an empty name. Otherwise the ressort's own list decides, and a denial loads the
        // config again to show the ressort's paywall. The drawer's request supplies its ressort.
        PaywallFlow checker = (PaywallFlow) target;
        Entitlement[] entitlements = (Entitlement[]) argument1;
        OverlayRequest destination = (OverlayRequest) argument2;
        Config config = (Config) any;
        Objects.requireNonNull(checker);
        ConfigMenuRessort ressort = (ConfigMenuRessort) destination.urlSupplier.invoke();
        List<String> allowedEntitlements = ressort.allowedEntitlements;
        if (C1SessionManager.hasEntitlement(entitlements,
                BuildFlags.GLOBAL_PAYWALL ? config.paywall.get(0).allowedEntitlements : allowedEntitlements)) {
          destination.complete();
        } else if (BuildFlags.GLOBAL_PAYWALL) {
          checker.host.showInMainActivity(app.paywall2.PaywallFragment.newInstance("", true), "paywall");
        } else {
          String paywall = ressort.paywall;
          checker.subscriber.subscribeT(checker.configSource.getConfig(), new PaywallCallbackAdapter(checker, paywall, 3));
        }
        return;
      }

      default:
        // Type 8: the prepared attachment download's answer goes back to the state machine.
        PlayerLogicStateMachine.invokeAttachmentDownloadPrepared((PlayerLogicStateMachine) target, (ConnectedFile) argument1,
                (NexxLayout) argument2, (ApiResponse) any);
    }
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    // target must be an EventTime whenever this object serves as a listener event, whatever type
    // it was built with.
    EventTime eventTime = (EventTime) target;
    Format format = (Format) argument1;
    DecoderReuseEvaluation decoderCounter = (DecoderReuseEvaluation) argument2;
    // media3 1.4.1 has only this form of the audio input format event.
    analyticsListener.onAudioInputFormatChanged(eventTime, format, decoderCounter);
  }
}
