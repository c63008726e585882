package app.dispatch;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

import app.articles.ArticlePresenter;
import app.articles.ArticleView;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

/**
 * One class for several callback interfaces. The meaning of target and both arguments depends on
 * the method called, and in accept on type. A mismatched object throws ClassCastException.
 */
public final class EventDispatcher implements io.reactivex.rxjava3.functions.Consumer {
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
    switch (type) {
      case 4: {
        // requireNonNull makes a missing view fail before the zipped article and list stream is
        // subscribed.
        ArticlePresenter presenter = (ArticlePresenter) target;
        String contextName = (String) argument1;
        List articleIds = (List) argument2;
        Config currentConfig = (Config) any;
        Observable article = presenter.configUseCase.getArticle(contextName);
        Observable articleList = presenter.configUseCase.getArticles(articleIds);
        Observable combined = Observable.zip(article, articleList,
                new androidx.media3.session.b0_2(presenter, contextName, currentConfig, 5));
        ArticleView articleView = presenter.view;
        Objects.requireNonNull(articleView);
        presenter.subscribeTo(combined, new SwitchingCallback(articleView, 2));
        return;
      }

      default:
        // Type 8: the prepared attachment download's answer goes back to the state machine.
        PlayerLogicStateMachine.invokeAttachmentDownloadPrepared((PlayerLogicStateMachine) target, (ConnectedFile) argument1,
                (NexxLayout) argument2, (ApiResponse) any);
    }
  }
}
