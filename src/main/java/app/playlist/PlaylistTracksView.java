package app.playlist;

import mvp.BaseView;

/**
 * View contract for the playlist tracks screen.
 */
public interface PlaylistTracksView extends BaseView {
}
