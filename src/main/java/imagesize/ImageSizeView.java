/*
 * The view type the image size presenter binds; it adds nothing to BaseView.
 */
package imagesize;

import mvp.BaseView;

public interface ImageSizeView extends BaseView {
}
