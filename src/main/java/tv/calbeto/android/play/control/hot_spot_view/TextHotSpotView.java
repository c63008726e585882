package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;

/**
 * Display-only hot spot with no click handling; also used for video hot spots with showthumb 0.
 */
public class TextHotSpotView extends GeneralHotSpotView {

    public TextHotSpotView(
            Context context,
            HotSpotEventListener hotSpotEventListener,
            IHotSpotIconMapper hotSpotIconMapper,
            int thumbBanner) {

        super(
                context,
                hotSpotEventListener,
                hotSpotIconMapper,
                thumbBanner);
    }

    /**
     * @return a flag to indicate if this view has attached a onclick listener and so
     * is clickable.
     */
    @Override
    public boolean isClickable() { return false; }
}
