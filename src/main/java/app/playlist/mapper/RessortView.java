/*
 * View interface for RessortPresenter, which casts it to RessortFragment.
 */
package app.playlist.mapper;

import mvp.BaseView;

public interface RessortView extends BaseView {}
