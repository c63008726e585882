package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.common.Format;
import androidx.media3.session.SessionCommand;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.pushwoosh.internal.event.Subscription;

import java.util.List;
import java.util.Objects;

import access.EntitlementChecker;
import access.PaywallCallback;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import app.articles.ArticlePresenter;
import app.articles.ArticleView;
import core.DecoderEvaluation;
import core.VendorRegistry;
import functions.ResultConsumer;
import handlers.ValueAcceptor;
import helpers.DestinationUtils;
import helpers.EntitlementUtils;
import navigation.ArticleDestination;
import navigation.Destination;
import navigation.RessortDestination;
import persistence.EventStore;
import rx.Stream;
import settings.BuildFlags;
import transport.PayloadEncoding;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import util.ItemConsumer;
import androidx.media3.common.util.ListenerSet;

/**
 * One class for several callback interfaces. The meaning of target and both arguments depends on
 * the method called, and in accept on type. A mismatched object throws ClassCastException.
 */
public final class EventDispatcher implements ListenerSet.Event, androidx.media3.session.a0_2.j_2, ItemConsumer,
        EventStore.Operation, ResultConsumer, com.pushwoosh.internal.platform.utils.b_2, ValueAcceptor {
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
  public final void a(String pushToken) {
    com.pushwoosh.d_2.g((com.pushwoosh.d_2) target, (Subscription) argument1, (Subscription) argument2, pushToken);
  }

  @Override
  public final void a(androidx.media3.session.g_2 sessionBinder, int seq) throws RemoteException {
    androidx.media3.session.a0_2 controllerImp = (androidx.media3.session.a0_2) target;
    SessionCommand s = (SessionCommand) argument1;
    Bundle serializable = (Bundle) argument2;
    sessionBinder.u0(controllerImp.c, seq, s.toBundle(), serializable);
  }

  @Override
  public final void accept(Object any) {
    // Any type not listed, not only 3, takes the default branch.
    switch (type) {
      case 2: {
        androidx.media3.session.c0_2.b_2 stub = (androidx.media3.session.c0_2.b_2) target;
        String action = (String) argument1;
        androidx.media3.session.n_2.b_2 callback = (androidx.media3.session.n_2.b_2) any;
        androidx.media3.session.n_2 session = stub.e.b;
        new SessionCommand(action, Bundle.EMPTY);
        callback.e();
        return;
      }

      case 4: {
        // requireNonNull makes a missing view fail before the zipped article and list stream is
        // subscribed.
        ArticlePresenter presenter = (ArticlePresenter) target;
        String contextName = (String) argument1;
        List articleIds = (List) argument2;
        Config currentConfig = (Config) any;
        Stream article = presenter.configUseCase.getArticle(contextName);
        Stream articleList = presenter.configUseCase.getArticles(articleIds);
        Stream combined = Stream.zip(article, articleList,
                new androidx.media3.session.b0_2(presenter, contextName, currentConfig, 5));
        ArticleView articleView = presenter.view;
        Objects.requireNonNull(articleView);
        presenter.subscribeTo(combined, new SwitchingCallback(articleView, 2));
        return;
      }

      case 5: {
        // Only the first paywall entry in the config decides. An empty paywall list throws
        // IndexOutOfBoundsException. onAccessGranted runs before the destination opens.
        EntitlementChecker checker = (EntitlementChecker) target;
        Entitlement[] entitlements = (Entitlement[]) argument1;
        Destination destination = (ArticleDestination) argument2;
        Config config = (Config) any;
        Objects.requireNonNull(checker);
        if (EntitlementUtils.hasAnyEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
          checker.onAccessGranted();
          destination.open();
        } else {
          String paywall = DestinationUtils.paywallOf(destination);
          checker.onAccessDenied();
          checker.view.showPaywall(paywall);
        }
        return;
      }

      case 6: {
        // With GLOBAL_PAYWALL the first config paywall decides, and a denial shows the paywall
        // with an empty name. Otherwise the ressort's own list decides, and a denial loads the
        // config again to show the ressort's paywall.
        EntitlementChecker checker = (EntitlementChecker) target;
        Entitlement[] entitlements = (Entitlement[]) argument1;
        RessortDestination destination = (RessortDestination) argument2;
        Config config = (Config) any;
        Objects.requireNonNull(checker);
        ConfigMenuRessort ressort = destination.getRessort();
        List<String> allowedEntitlements = ressort.allowedEntitlements;
        if (EntitlementUtils.hasAnyEntitlement(entitlements,
                BuildFlags.GLOBAL_PAYWALL ? config.paywall.get(0).allowedEntitlements : allowedEntitlements)) {
          destination.openRessort();
        } else if (BuildFlags.GLOBAL_PAYWALL) {
          checker.view.showPaywall("");
        } else {
          String paywall = ressort.paywall;
          checker.rxHelper.subscribeT(checker.configRepository.getConfig(), new PaywallCallback(checker, paywall, 3));
        }
        return;
      }

      default:
        PlayerLogicStateMachine.l0((PlayerLogicStateMachine) target, (ConnectedFile) argument1,
                (NexxLayout) argument2, (ApiResponse) any);
        return;
    }
  }

  @Override
  public final Object apply(Object any) {
    EventStore store = (EventStore) target;
    String query1 = (String) argument1;
    String query2 = (String) argument2;
    SQLiteDatabase db = (SQLiteDatabase) any;
    PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
    Objects.requireNonNull(store);

    db.compileStatement(query1).execute();
    EventStore.withCursor(db.rawQuery(query2, null), new VendorRegistry(store, 22));
    db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
    return null;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    EventTime eventTime = (EventTime) target;
    Format format = (Format) argument1;
    DecoderEvaluation decoderCounter = (DecoderEvaluation) argument2;
    analyticsListener.onAudioInputFormatChanged(eventTime, format);
    analyticsListener.onAudioInputFormatChanged(eventTime, format, decoderCounter);
    analyticsListener.onDecoderInputFormatChanged(eventTime, 1, format);
  }
}
