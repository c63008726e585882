/*
 * Marker view type that DrawerPresenter is bound to through MvpPresenter.
 */
package app.drawer;

import mvp.BaseView;

public interface DrawerView extends BaseView {
}
