/*
 * Routes two kinds of click to TextTrackHandler's static routines, each time passing the handler
 * and media captured at construction: the layout's argument-free click selects no caption, and a
 * text-track button click selects no language, also passing the clicked LinearLayout.
 */
package tv.calbeto.android.play.logic.texttracks;

import android.widget.LinearLayout;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.TextTrackButton;

public final class TextTrackClickListener implements NexxLayout.OnClickListener, TextTrackButton.TextTrackButtonClickListener {

    public final TextTrackHandler handler;
    public final Media media;

    public TextTrackClickListener(TextTrackHandler textTrackHandler, Media media) {
        this.handler = textTrackHandler;
        this.media = media;
    }

    @Override
    public final void onClick() {
        TextTrackHandler.selectNoneCaption(this.handler, this.media);
    }

    @Override
    public final void onClick(LinearLayout linearLayout) {
        TextTrackHandler.selectNoneLanguageButton(this.handler, this.media, linearLayout);
    }
}
