package app.audioplayer;

import app.mvp.BaseView;

/**
 * Marker view type for the audio player presenter.
 */
public interface AudioPlayerView extends BaseView {
}
