/*
 * Marker view interface that RessortFragment implements for RessortPresenter.
 */
package ressort;

import mvp.BaseView;

public interface RessortView extends BaseView {
}
