/*
 * Text-only scene hot spot that reuses the seek view's binding. SeekHotSpotView.bindWithData calls
 * the overridable setCLick, so this override runs instead and title clicks are reported tagged
 * "scene".
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.view.View;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

public class SceneTextHotSpotView extends SeekHotSpotView {


    public SceneTextHotSpotView(
            Context context,
            HotSpotEventListener hotSpotEventListener,
            IHotSpotIconMapper hotSpotIconMapper,
            int hotSpotViewID
            ) {
        super(
                context,
                hotSpotEventListener,
                hotSpotIconMapper,
                hotSpotViewID);
    }

    /**
     * Makes the view clickable
     */
    @Override
    public void setCLick(HotSpotData hotSpotData){

        // Without a title view, no click handler is attached.
        if(tvHotSpotTitle != null){
            tvHotSpotTitle.setFocusable(true);
            tvHotSpotTitle.setOnClickListener(v -> {
                sendClickEvent(hotSpotData, v);
            });
        }

    }

    /**
     * This method is private, so runSeekClick on an instance of this class still goes through
     * SeekHotSpotView's own sendClickEvent and tags the event "seek".
     */
    private void sendClickEvent(HotSpotData hotSpotData, View v){
        if(eventExist(HotSpotEvent.CLICK_HOTSPOT_EVENT)){
            hotSpotEventListener.onEvent(HotSpotEvent.CLICK_HOTSPOT_EVENT.setType(HotSpotViewBuilder.HOT_SPOT_TYPE_SCENE), hotSpotData);
        }
    }
}
