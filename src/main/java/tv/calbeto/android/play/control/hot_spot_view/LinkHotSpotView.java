/*
 * Link hot spot whose title text is the clickable, focusable element. bindWithData runs the
 * superclass binding, looks up the title view and attaches the click handler. Clicks are forwarded
 * to the listener tagged with the "link" type. requestFocus has no effect until bindWithData has
 * set the title field.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;

public class LinkHotSpotView extends GeneralHotSpotView {

    private TextView tvHotSpotTitle;

    public LinkHotSpotView(
            Context context,
            HotSpotEventListener hotSpotEventListener,
            IHotSpotIconMapper hotSpotIconMapper,
            int contentView) {

        super(
                context,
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
    public boolean isClickable() {
        return true;
    }

    @Override
    public void requestFocus() {
        if(tvHotSpotTitle != null){
            tvHotSpotTitle.requestFocus();
        }
    }

    /**
     * Lets other code fire the same click path without a real tap; the eventExist check still
     * applies.
     */
    public static void runLinkClick(LinkHotSpotView hotSpotView, HotSpotData hotSpotData, View view) {
        hotSpotView.sendClickEvent(hotSpotData, view);
    }

    private void sendClickEvent(HotSpotData hotSpotData, View v){
        // The listener is called only when eventExist returns true for the click event; otherwise
        // the click is dropped without notice.
        if(eventExist(HotSpotEvent.CLICK_HOTSPOT_EVENT)){
            hotSpotEventListener.onEvent(HotSpotEvent.CLICK_HOTSPOT_EVENT.setType(HotSpotViewBuilder.HOT_SPOT_TYPE_LINK), hotSpotData);
        }
    }

    private void setCLick(HotSpotData hotSpotData){
        tvHotSpotTitle.setFocusable(true);
        tvHotSpotTitle.setOnClickListener(v -> {
            sendClickEvent(hotSpotData, v);
        });
    }
}
