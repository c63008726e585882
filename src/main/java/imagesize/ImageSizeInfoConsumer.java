/*
 * Consumes the result of the screen's config load. accept writes the ImageSizeInfo title and text
 * into the fragment and applies its size through the presenter. run, the action form, closes the
 * screen through the presenter.
 */
package imagesize;

import functions.ActionConsumer;
import functions.ResultConsumer;

public final class ImageSizeInfoConsumer implements ResultConsumer, ActionConsumer {

    public final ImageSizePresenter presenter;

    public ImageSizeInfoConsumer(ImageSizePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        ImageSizePresenter presenter = this.presenter;
        ImageSizeInfo info = (ImageSizeInfo) o;
        ImageSizeFragment view = (ImageSizeFragment) presenter.view;
        String title = info.title;
        // A null title or text leaves the text already in the layout.
        if (title != null) {
            view.titleText.setText(title);
        }
        String text = info.text;
        if (text != null) {
            view.bodyText.setText(text);
        }
        // info.size is the raw int, which applySize maps to one checked switch.
        presenter.applySize(info.size);
    }

    @Override
    public void run() {
        presenter.close();
    }
}
