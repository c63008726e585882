/*
 * Provides playlist predicates chosen by kind and shared as three constants. Kind 0 applies
 * AudioRepository.isValidPlaylistItem. Kind 1 accepts PlaylistItems that have articleMetaData. Any
 * other kind takes a String id and accepts it unless PlaylistManager reports saved position 3 or
 * 1.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audioplayer.PlaylistManager;

import java.util.function.Predicate;

public final class ItemFilter implements Predicate
{

    public final int kind;

    public ItemFilter(int kind)
    {
        this.kind = kind;
    }

    static
    {
        VALID_THREE_Q_ITEM = new ItemFilter(0);
        HAS_ARTICLE_META = new ItemFilter(1);
        NOT_BLOCKED_ID = new ItemFilter(2);
    }

    public static final ItemFilter VALID_THREE_Q_ITEM;

    public static final ItemFilter HAS_ARTICLE_META;

    public static final ItemFilter NOT_BLOCKED_ID;

    /**
     * The argument type must match the kind: a PlaylistItem for kinds 0 and 1, a String otherwise,
     * or the cast throws ClassCastException.
     */
    public final boolean test(Object value)
    {
        switch (kind)
        {
            case 0:
                return AudioRepository.isValidPlaylistItem((PlaylistItem) value);
            case 1:
            {
                PlaylistItem item = (PlaylistItem) value;
                String appLabel = PlaylistManager.appLabel;
                return item.articleMetaData != null;
            }
            default:
            {
                String playlistItem = (String) value;
                return (PlaylistManager.INSTANCE.getSavedPosition(playlistItem) != 3 && PlaylistManager.INSTANCE.getSavedPosition(playlistItem) != 1);
            }
        }
    }

}
