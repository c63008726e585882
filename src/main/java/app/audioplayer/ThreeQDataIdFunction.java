/*
 * Maps a PlaylistItem to its threeQdataId; the function is stateless, so the single INSTANCE can
 * be shared.
 */
package app.audioplayer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.function.Function;

public final class ThreeQDataIdFunction implements Function {

    public static final ThreeQDataIdFunction INSTANCE = new ThreeQDataIdFunction();

    @Override
    public final Object apply(Object obj) {
        PlaylistItem item = (PlaylistItem) obj;
        return item.articleMetaData.threeQdataId;
    }
}
