/*
 * Receives the loaded config for an ArticlePresenter, stores it and starts one article source: a
 * stored search, a filter or a ressort. As a BiFunction it combines a config with a search result
 * into pager data through buildArticleData.
 */
package app.articles;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MediaSessionListener;

import java.util.List;

import app.dispatch.EventDispatcher;
import app.dispatch.MultiCallback;

public final class SearchConfigConsumer implements Consumer, BiFunction {

    public final ArticlePresenter presenter;

    public SearchConfigConsumer(final ArticlePresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        ArticlePresenter presenter = this.presenter;
        presenter.config = (Config) obj;
        String ressortId = presenter.ressortId;
        // The ressort id "suche" selects search; for example, a stored term "red  car" becomes
        // "red+car", and an unset term gives an empty string.
        if (ressortId != null && ressortId.contentEquals("suche")) {
            // words of the stored search term are joined with '+'
            String searchTerm = presenter.preferences.getStringSynchronously("search_term_key", "")
                    .replaceAll("\\s+", "+");
            Observable searchResult = presenter.configUseCase.getConfig()
                    .flatMap(new MediaSessionListener(presenter, searchTerm, 1));
            ArticleView view = presenter.view;
            // Results go to ActionDispatcher kind 0, which binds them to the view, so the view
            // must be an ArticlePagerFragment.
            presenter.subscribeTo(searchResult, new ActionDispatcher(view, 0));
        } else {
            String filterKey = presenter.filterKey;
            // Outside search, a filter key takes precedence over the ressort id.
            if (filterKey != null) {
                List<String> filterValues = presenter.filterValues;
                presenter.subscribeTo(presenter.configUseCase.getConfig(),
                        new EventDispatcher(presenter, filterKey, filterValues, 4)::accept);
            } else {
                String currentRessortId = presenter.ressortId;
                presenter.subscribeTo(presenter.configUseCase.getConfig(),
                        new MultiCallback(presenter, currentRessortId, 25));
            }
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        Config config = (Config) obj;
        Search search = (Search) obj2;
        // The search's ressorts and the config become pager data; this also updates the
        // presenter's selection state.
        return presenter.buildArticleData(search.ressorts, config);
    }
}
