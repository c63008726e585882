/*
 * Shows a "coming up next" cover card built on the video hotspot, using one layout id for both
 * placements and enabling only the click event. setContent renders the hotspot text as HTML,
 * colors the play icon, loads the thumbnail and draws an accent-colored border around the content
 * container. When a linked video exists, clicking content reports CLICK_HOTSPOT_EVENT tagged
 * "coming_up_next_cover" to the shared listener, provided eventExist allows it.
 */
package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotIconMapper;
import tv.calbeto.android.play.control.hot_spot_view.VideoHotSpotView;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class ComingUpNextCoverHotSpotView extends VideoHotSpotView {

    public ComingUpNextCoverHotSpotView(Context context,
                                        HotSpotView.HotSpotEventListener hotSpotEventListener,
                                        IHotSpotIconMapper iHotSpotIconMapper,
                                        int layoutPlayControlId) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlId);
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_coming_up_next_cover_hot_spot_layout;
    }

    @Override
    public int getCenterLayout() {
        return R.layout.general_coming_up_next_cover_hot_spot_layout;
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList(){
        return Collections.singletonList(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT);
    }

    @Override
    public void setContent(HotSpotData data, DomainData domainData) {
        if(videoImage != null) {
            TextView tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
            // Html.fromHtml turns markup in the text into styled spans, so "Next <b>Pilot</b>"
            // shows Pilot in bold rather than showing the tags.
            tvHotSpotTitle.setText(Html.fromHtml(data.getGeneral().getText()));
            tvHotSpotTitle.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));

            TextView tvIcon = root.findViewById(R.id.tv_icon);
            tvIcon.setText(R.string.fa_play);
            tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotbgcolor()));
            tvIcon.setAlpha(0.8f);

            Glide.with(videoImage.getContext())
                    .load(data.getImagedata().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(videoImage);

            int borderColor = Color.parseColor("#" + domainData.getAccentColor());

            // The border uses cornerRadiusL for the first two corners and cornerRadiusR for the
            // last two. No StateListDrawable is built here, so this method gives content no
            // separate focused look.
            InternalUtils.setupBorderDrawableForView(
                    content,
                    cornerRadiusL,
                    cornerRadiusL,
                    cornerRadiusR,
                    cornerRadiusR,
                    context.getResources().getDimensionPixelOffset(R.dimen.default_card_stroke_width),
                    borderColor
            );
        }
    }

    @Override
    public void setCLick(HotSpotData data){
        content.setFocusable(true);
        // Without a linked video, content stays focusable but gets no click listener, so clicks do
        // nothing here.
        if (!TextUtils.isEmpty(data.getDetails().getLinkedVideo())) {
            content.setOnClickListener(view -> handleCoverClick(data, view));
        }
    }

    private void handleCoverClick(HotSpotData data, View view) {
        // eventExist gates the callback, so when the click event is not allowed the tap is dropped
        // silently.
        if (eventExist(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT.setType("coming_up_next_cover"), data);
        }
    }
}
