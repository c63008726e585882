/*
 * Video-style hot spot for scenes. It replaces the inherited click setup so that the whole content
 * view is focusable and clickable, and it reports clicks tagged with the "scene" type.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.view.View;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

public class SceneHotSpotView extends VideoHotSpotView {

    public SceneHotSpotView(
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
        content.setFocusable(true);
        // The lambda calls this class's private sendClickEvent, which is resolved here and not in
        // the parent, so these clicks are tagged as scene. runSceneClick uses the same method.
        content.setOnClickListener(v -> {
            sendClickEvent(hotSpotData, v);
        });
    }

    public static void runSceneClick(SceneHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.sendClickEvent(hotSpotData, view);
    }

    private void sendClickEvent(HotSpotData hotSpotData, View v){
        if(eventExist(HotSpotEvent.CLICK_HOTSPOT_EVENT)){
            hotSpotEventListener.onEvent(HotSpotEvent.CLICK_HOTSPOT_EVENT.setType(HotSpotViewBuilder.HOT_SPOT_TYPE_SCENE), hotSpotData);
        }
    }
}
