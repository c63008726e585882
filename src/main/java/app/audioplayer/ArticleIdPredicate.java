/*
 * Tests a list index by checking whether the PlaylistItem at that position has the same articleId
 * as the held item, so that an IntStream filter can locate an article's index.
 */
package app.audioplayer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.function.IntPredicate;

import java.util.List;

public final class ArticleIdPredicate implements IntPredicate {

    public final PlaylistItem item;
    public final List list;

    public ArticleIdPredicate(PlaylistItem item, List list) {
        this.item = item;
        this.list = list;
    }

    @Override
    public final boolean test(int i) {
        return item.articleMetaData.articleId == ((PlaylistItem) list.get(i)).articleMetaData.articleId;
    }
}
