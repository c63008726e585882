/*
 * Observer that copies a Boolean event onto the audio player widget's visibility.
 */
package base;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;

/** Observer of the show-widget event; kind 5 (the only one callers build) shows or hides the audio widget. */
public final class ShowWidgetObserver implements Observer<Boolean> {
    public final AudioPlayerWidget widget;
    public final int kind;

    public ShowWidgetObserver(AudioPlayerWidget widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean visible) {
        // Boolean.TRUE.equals treats null as false, so a cleared or unset value hides the widget
        // instead of failing on unboxing.
        widget.setVisibile(Boolean.TRUE.equals(visible));
    }
}
