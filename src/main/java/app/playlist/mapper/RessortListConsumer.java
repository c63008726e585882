/*
 * Handles presenter results in one of two ways, chosen by the variant. Variant 0 renders a ready
 * PageModel. Any other variant turns a (Search, Config) pair into a search-results page: each
 * ressort with a non-empty title gets a heading, followed by one teaser item per article. The page
 * is then shown through the fragment and scrolled to top if that is pending.
 */
package app.playlist.mapper;

import android.util.Pair;

import app.list.items.SeparatorItem;
import app.list.items.SubtitleItem;
import app.list.items.TeaserModel;
import app.list.items.TextItem;
import functions.ResultConsumer;
import functions.ThrowingFunction;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Layout;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import java.util.ArrayList;
import java.util.List;

public final class RessortListConsumer implements ResultConsumer {
    public final int variant;
    public final RessortPresenter presenter;

    public RessortListConsumer(RessortPresenter ressortPresenter, int i) {
        this.variant = i;
        this.presenter = ressortPresenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        int i;
        ThrowingFunction mapper;
        String str;
        int i2;
        switch (this.variant) {
            case 0:
                RessortPresenter.renderPage(this.presenter, (PageModel) obj);
                return;
            default:
                RessortPresenter ressortPresenter = this.presenter;
                Pair pair = (Pair) obj;
                final List<Ressort> list = ((Search) pair.first).ressorts;
                final Config config = (Config) pair.second;
                final ArrayList<ListItemModel> arrayList = new ArrayList<>();
                // imageSize_key picks the mapper and size. A value of 1 gives
                // ModelMapper.PLAYLIST_MAPPER with "big". A value of 2 gives
                // TickerMapper.PLAYLIST_MAPPER with "small". 0 or any other value gives
                // ModelMapper.TRACK_MAPPER with "small".
                int intSynchronously = ressortPresenter.sharedPreferencesModule.getIntSynchronously("imageSize_key", 0);
                if (intSynchronously == 1) {
                    mapper = ModelMapper.PLAYLIST_MAPPER;
                    str = "big";
                } else if (intSynchronously == 2) {
                    mapper = TickerMapper.PLAYLIST_MAPPER;
                    str = "small";
                } else {
                    mapper = ModelMapper.TRACK_MAPPER;
                    str = "small";
                }
                // The headline version comes from the first layout only and defaults to 1 when
                // there are no layouts. Versions below 2 give a SubtitleItem heading, and 2 or
                // more a TextItem. For example, no layouts gives 1, so SubtitleItem.
                List<Layout> list2 = config.layout;
                if (list2 != null && !list2.isEmpty()) {
                    i2 = list2.get(0).ressortHeadlineVersion;
                    i = 2;
                } else {
                    i = 2;
                    i2 = 1;
                }
                for (Ressort ressort : list) {
                    if (ressort.title != null && !ressort.title.isEmpty()) {
                        if (i2 < i) {
                            arrayList.add(new SubtitleItem(ressort.title, str));
                        } else {
                            arrayList.add(new TextItem(ressort.title, str));
                        }
                    }
                    for (Article article : ressort.articles) {
                        // Each article's playlist state is refreshed from pageState before its
                        // teaser is built with source "suche" and the ressort id.
                        ressortPresenter.updatePlaylistState(article, ressortPresenter.pageState.getItemPlaylistState(article.articleId));
                        TeaserModel teaserModel = new TeaserModel(article, "suche", ressort.id, ressortPresenter.isArticleRead(article), null, ressortPresenter, config.readingTimeCharPerMinute, config.showReadingTime);
                        ListItemModel listItemModel = (ListItemModel) mapper.apply(teaserModel);
                        // The size chosen above overrides whatever the mapper set, and it is what
                        // the span lookup in showItems reads.
                        listItemModel.size = str;
                        arrayList.add(listItemModel);
                    }
                }
                // A search with no titles and no articles still yields one SeparatorItem, so the
                // page is never empty.
                if (arrayList.isEmpty()) {
                    arrayList.add(new SeparatorItem());
                }
                RessortView ressortView = ressortPresenter.view;
                final PageModel pageModel = new PageModel(arrayList);
                ressortPresenter.applyScrollOffset(pageModel);
                ((RessortFragment) ressortView).showItems(pageModel);
                ressortPresenter.scrollToTopIfPending();
                return;
        }
    }
}
