/*
 * The view type the epaper presenter binds; it adds nothing to BaseView.
 */
package epaper;

import mvp.BaseView;

public interface EpaperView extends BaseView {
}
