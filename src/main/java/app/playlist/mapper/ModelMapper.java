/*
 * Maps a TeaserModel to a list item: kind 0, used by PLAYLIST_MAPPER, wraps it in an
 * ArticleTeaserItem, and any other kind, such as TRACK_MAPPER, wraps it in an
 * AdvertorialTeaserItem.
 */
package app.playlist.mapper;

import app.list.items.AdvertorialTeaserItem;
import app.list.items.ArticleTeaserItem;
import app.list.items.TeaserModel;

import functions.ThrowingFunction;

public final class ModelMapper implements ThrowingFunction {

    public static final ModelMapper PLAYLIST_MAPPER = new ModelMapper(0);

    public static final ModelMapper TRACK_MAPPER = new ModelMapper(1);

    public final int kind;

    public ModelMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object v) {
        switch (kind) {
            case 0: return new ArticleTeaserItem((TeaserModel) v);
            default: return new AdvertorialTeaserItem((TeaserModel) v);
        }
    }
}
