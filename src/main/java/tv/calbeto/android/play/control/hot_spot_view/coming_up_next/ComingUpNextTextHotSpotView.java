/*
 * Makes the title text of a seek hotspot the click target for a "coming up next" entry. A click
 * reports CLICK_HOTSPOT_EVENT tagged "coming_up_next_text" to the shared listener, and only the
 * click event is enabled.
 */
package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotIconMapper;
import tv.calbeto.android.play.control.hot_spot_view.SeekHotSpotView;

public class ComingUpNextTextHotSpotView extends SeekHotSpotView {

    public ComingUpNextTextHotSpotView(Context context,
                                       HotSpotView.HotSpotEventListener hotSpotEventListener,
                                       IHotSpotIconMapper iHotSpotIconMapper,
                                       int layoutPlayControlId) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlId);
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList(){
        return Collections.singletonList(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT);
    }

    @Override
    public void setCLick(HotSpotData data){
        // tvHotSpotTitle comes from the parent and may be null, in which case nothing is wired.
        // Unlike the video variants there is no linked-video check, so any bound title becomes
        // clickable.
        if (tvHotSpotTitle != null) {
            tvHotSpotTitle.setFocusable(true);
            tvHotSpotTitle.setOnClickListener(view -> handleTextClick(data, view));
        }
    }

    /**
     * Static entry point that runs the same path as a tap on the title.
     */
    public static void runTextClick(ComingUpNextTextHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.handleTextClick(hotSpotData, view);
    }

    private void handleTextClick(HotSpotData data, View view) {
        if (eventExist(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT.setType("coming_up_next_text"), data);
        }
    }
}
