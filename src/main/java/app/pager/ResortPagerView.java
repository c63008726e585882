/*
 * Marker view for the resort pager presenter; it adds nothing to BaseView.
 */
package app.pager;

import mvp.BaseView;

public interface ResortPagerView extends BaseView {
}
