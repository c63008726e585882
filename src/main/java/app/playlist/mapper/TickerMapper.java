/*
 * Acts as a ThrowingFunction in two ways: kind 0, used by PLAYLIST_MAPPER, wraps a TeaserModel in
 * an AdvertorialTeaserItem, while any other kind, such as TICKER_MAPPER, takes a Config and
 * returns its ticker field.
 */
package app.playlist.mapper;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.list.items.AdvertorialTeaserItem;
import app.list.items.TeaserModel;

import functions.ThrowingFunction;

public final class TickerMapper implements ThrowingFunction {

    public static final TickerMapper PLAYLIST_MAPPER = new TickerMapper(0);

    public static final TickerMapper TICKER_MAPPER = new TickerMapper(1);

    public final int kind;

    public TickerMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object v) {
        switch (kind) {
            case 0: return new AdvertorialTeaserItem((TeaserModel) v);
            default: return ((Config) v).ticker;
        }
    }
}
