/*
 * Returns a stored value as a Kotlin no-argument function, with kind deciding how. Kind 0 yields a
 * playlist item's ampLink, kind 1 returns the ConfigMenuRessort itself, and any other kind returns
 * the value as a String.
 */
package app.playlist;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final int kind;
    public final Object value;

    public ValueSupplier(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PlaylistItem playlistItem = (PlaylistItem) this.value;
                return playlistItem.articleMetaData.ampLink;
            case 1:
                return (ConfigMenuRessort) this.value;
            default:
                String text = (String) this.value;
                return text;
        }
    }
}
