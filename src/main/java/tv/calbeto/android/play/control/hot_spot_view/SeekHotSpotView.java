/*
 * Seek hot spot whose title text is the focusable, clickable element. bindWithData runs the
 * superclass binding, finds the title view and then calls setCLick, which subclasses may override.
 * Clicks reach the listener tagged with the "seek" type only when eventExist returns true for the
 * click event.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;

public class SeekHotSpotView extends GeneralHotSpotView {

    /**
     * Public so subclasses such as SceneTextHotSpotView can attach their own handler. It stays
     * null until bindWithData runs, and also when the layout has no view with the title id.
     */
    public TextView tvHotSpotTitle;

    public SeekHotSpotView(Context context,
                           HotSpotEventListener hotSpotEventListener,
                           IHotSpotIconMapper hotSpotIconMapper,
                           int contentView){
        super(context,
                hotSpotEventListener,
                hotSpotIconMapper,
                contentView);
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData){

        super.bindWithData(hotSpotData, domainData);

        tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);

        setCLick(hotSpotData);
    }

    @Override
    public void requestFocus() {
        if(tvHotSpotTitle != null){
            tvHotSpotTitle.requestFocus();
        }
    }

    /**
     * @return a flag to indicate if this view has attached a onclick listener and so
     * is clickable.
     */
    @Override
    public boolean isClickable() {
        return true;
    }

    public void setCLick(HotSpotData hotSpotData){
        if(tvHotSpotTitle != null){
            tvHotSpotTitle.setFocusable(true);
            tvHotSpotTitle.setOnClickListener(v -> {
                sendClickEvent(hotSpotData, v);
            });
        }
    }

    /**
     * Triggers the seek click path without a tap. It always uses this class's private
     * sendClickEvent, even on subclass instances.
     */
    public static void runSeekClick(SeekHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.sendClickEvent(hotSpotData, view);
    }

    private void sendClickEvent(HotSpotData hotSpotData, View v){
        if(eventExist(HotSpotEvent.CLICK_HOTSPOT_EVENT)){
            hotSpotEventListener.onEvent(HotSpotEvent.CLICK_HOTSPOT_EVENT.setType(HotSpotViewBuilder.HOT_SPOT_TYPE_SEEK), hotSpotData);
        }
    }
}
