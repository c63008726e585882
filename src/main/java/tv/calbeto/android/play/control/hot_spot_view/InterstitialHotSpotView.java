package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Hot spot with a title and icon that always reports itself clickable and sends interstitial click
 * events.
 */
public class InterstitialHotSpotView extends GeneralHotSpotView {

    private TextView tvHotSpotTitle;

    public InterstitialHotSpotView(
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

    /**
     * Binds and sets up the view elements wit the given data from the hot spot data object
     *
     * @param hotSpotData the hot spot data object with the hot spot data from api
     */
    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        // Super binds the content first; the title lookup below relies on the root view it set up.
        super.bindWithData(hotSpotData, domainData);

        tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);

        // Throws if the layout has no title view, since setCLick does not check for null.
        setCLick(hotSpotData);
    }

    @Override
    public void requestFocus() {
        if(tvHotSpotTitle != null){
            tvHotSpotTitle.requestFocus();
        }
    }

    /**
     * Sets up the view elements wit the given data for displaying
     *
     * @param hotSpotDataObject the hot spot data object with the hot spot data from api
     * @param domainData an object with the account data for the domain color setup
     */
    @Override
    public void setContent(HotSpotData hotSpotDataObject, DomainData domainData){
        // Colors come from domain data as hex without '#'; parseColor throws on a bad or empty
        // value.
        TextView tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
        String textTitle = hotSpotDataObject.getGeneral().getAnchor();
        tvHotSpotTitle.setText(textTitle);
        tvHotSpotTitle.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));

        final TextView icon = root.findViewById(R.id.tv_icon);
        final String iconId = hotSpotDataObject.getImagedata().getIcon();

        // An unknown icon maps to 0, which setText treats as a missing resource.
        icon.setText(hotSpotIconMapper.map(iconId));
        icon.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        icon.setAlpha(0.8f);

        int backgroundClr = Color.parseColor("#" + domainData.getHotspotbgcolor());
        // Tinting changes the shared background drawable; it is then replaced below by the
        // shadowed background, which is what stays on screen.
        Drawable ba = tvHotSpotTitle.getBackground();
        DrawableCompat.setTint(ba, backgroundClr);
        tvHotSpotTitle.setBackground(ba);


        final int colorStroke = Color.parseColor( "#" + domainData.getAccentColor());
        final int colorShadow = Color.parseColor( "#" + domainData.getUishadowcolor());

        // Left and right corner radii differ so the two sides of the title can be shaped
        // independently.
        tvHotSpotTitle.setBackground(InternalUtils.updateBackgroundWithShadow(
                tvHotSpotTitle,
                backgroundClr,
                colorStroke,
                false,
                cornerRadiusL,
                cornerRadiusL,
                cornerRadiusR,
                cornerRadiusR,
                colorShadow,
                layerInsetLeft,
                layerInsetRight,
                layerInset,
                layerInset));
    }

    /**
     * @return a flag to indicate if this view has attached a onclick listener and so
     * is clickable.
     */
    @Override
    public boolean isClickable() {
        return true;
    }

    private void sendClickEvent(HotSpotData hotSpotData, View v){
        // Listeners only hear clicks for events this view has registered.
        if(eventExist(HotSpotEvent.CLICK_HOTSPOT_EVENT)){
            hotSpotEventListener.onEvent(HotSpotEvent.CLICK_HOTSPOT_EVENT.setType(HotSpotViewBuilder.HOT_SPOT_TYPE_INTERSTITIAL), hotSpotData);
        }
    }

    private void setCLick(HotSpotData hotSpotData){
        tvHotSpotTitle.setFocusable(true);
        tvHotSpotTitle.setOnClickListener(v -> {
            sendClickEvent(hotSpotData, v);
        });
    }
}
