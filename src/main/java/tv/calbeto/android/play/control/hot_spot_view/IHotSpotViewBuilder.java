package tv.calbeto.android.play.control.hot_spot_view;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

/**
 * Factory for hot spot views; implementations return null for unsupported types.
 */
public interface IHotSpotViewBuilder {

    /**
     *
     * Build a HotSpotView for mobile or tv based on the HotSpotData type.
     * Returns an instance of a HotSpotView object.
     *
     * @param hotSpotEventListener: A callback to return hot spot events
     * @param hotSpotData: An object with all data to build banners, thumbnails and texts for displaying
     * @return a HotSpotView object
     *         or null if the type is not supported
     */
    HotSpotView build(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData);
}
