/*
 * Declares no members beyond BaseView. MainEventHandler uses it as its presenter view type.
 */
package app.main;

import mvp.BaseView;

public interface MainFragmentHost extends BaseView {
}
