package app.playlist;

import mvp.BaseView;

/**
 * Marker view interface that the recently heard list presenter is bound to.
 */
public interface PastTracksView extends BaseView {
}
