package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Hotspot that shows a linked video's thumbnail, title and play icon, and reports clicks as a
 * "video" event.
 */
public class VideoHotSpotView extends GeneralHotSpotView {
    public ConstraintLayout content;
    public ImageView videoImage;


    public VideoHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener, IHotSpotIconMapper iHotSpotIconMapper, int layoutPlayControlId) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlId);
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_video_hot_spot_layout;
    }

    @Override
    public int getCenterLayout() {
        return R.layout.center_video_hot_spot_layout;
    }

    @Override
    public boolean isClickable(){
        return true;
    }

    @Override
    public void bindWithData(HotSpotData data, DomainData domainData) {
        super.bindWithData(data, domainData);
        // These lookups must run after the superclass bind, which sets up root; setContent and
        // setCLick both rely on content being set here.
        content = root.findViewById(R.id.cl_hot_spot_background);
        videoImage = content.findViewById(R.id.video_hotspot_thumb);
        setContent(data, domainData);
        setCLick(data);
    }

    @Override
    public void setContent(HotSpotData data, DomainData domainData) {
        // A layout without the thumbnail view skips all styling, so the title, icon and background
        // stay as the layout defines them.
        if(videoImage != null) {
            TextView tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
            tvHotSpotTitle.setText(data.getGeneral().getText());
            // Domain colours are hex strings without the leading '#', so "ff0000" becomes
            // "#ff0000"; Color.parseColor throws IllegalArgumentException on a malformed value.
            tvHotSpotTitle.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));

            TextView tvIcon = root.findViewById(R.id.tv_icon);
            tvIcon.setText(R.string.fa_play);
            tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotbgcolor()));
            tvIcon.setAlpha(0.8f);

            videoImage.setContentDescription(data.getImagedata().getDescription());
            Glide.with(videoImage.getContext())
                    .load(data.getImagedata().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(videoImage);

            int accentColor = Color.parseColor("#" + domainData.getAccentColor());
            int overlayColor = Color.parseColor("#" + domainData.getHotspotbgcolor());
            // The normal and pressed backgrounds differ only in the boolean flag, so both states
            // share shape, shadow and insets.
            Drawable normalDrawable = InternalUtils.updateBackgroundWithShadow(
                    content,
                    overlayColor,
                    accentColor,
                    false,
                    cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                    Color.parseColor("#" + domainData.getUishadowcolor()),
                    layerInsetLeft, layerInsetRight, layerInset, layerInset);

            Drawable pressedDrawable = InternalUtils.updateBackgroundWithShadow(
                    content,
                    overlayColor,
                    accentColor,
                    true,
                    cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR,
                    Color.parseColor("#" + domainData.getUishadowcolor()),
                    layerInsetLeft, layerInsetRight, layerInset, layerInset);

            // The focused state must be added before the empty state set, because
            // StateListDrawable picks the first match and an empty set matches every state.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
            drawable.addState(new int[]{}, normalDrawable);
            content.setBackground(drawable);
        }
    }

    public void setCLick(HotSpotData data){
        // The view stays focusable even without a linked video, so it can still take focus via
        // requestFocus but does nothing on click.
        content.setFocusable(true);
        if (!TextUtils.isEmpty(data.getDetails().getLinkedVideo())) {
            content.setOnClickListener(view -> handleClick(data, view));
        }
    }

    private void handleClick(HotSpotData data, View view){
        // Only events the subclass lists in getEventList are forwarded; the type string tells the
        // listener which hotspot variant was clicked.
        if (eventExist(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT.setType("video"), data);
        }
    }

    @Override
    public void requestFocus(){
        // content is null until bindWithData has run.
        if(content != null) {
            content.requestFocus();
        }
    }
}
