/*
 * Marker view type for the audio player, adding nothing to BaseView.
 */
package app.audioplayer;

import mvp.BaseView;

public interface AudioPlayerView extends BaseView {
}
