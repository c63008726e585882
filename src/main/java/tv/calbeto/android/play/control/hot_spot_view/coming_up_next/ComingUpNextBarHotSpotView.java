/*
 * Shows a full-size "coming up next" bar that extends the video hotspot with a skip action and a
 * visibility callback. Both layout ids point to the same bar layout at MATCH_PARENT in both
 * dimensions, and only the click event is enabled. When a linked video exists, a click on the
 * content container reports CLICK_HOTSPOT_EVENT tagged "coming_up_next_bar", while skipping goes
 * to the SkipListener: on TV when content loses focus, otherwise when the root is clicked. show
 * and hide report only real visibility changes to the VisibilityChangeListener, and setContent
 * splits the hotspot text into a title and a description.
 */
package tv.calbeto.android.play.control.hot_spot_view.coming_up_next;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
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
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class ComingUpNextBarHotSpotView extends VideoHotSpotView {
    /**
     * Both listeners are optional and can be set at any time. Every call site checks them for
     * null, so an unset listener simply drops the callback.
     */
    private VisibilityChangeListener visibilityChangeListener;
    private SkipListener skipListener;

    public ComingUpNextBarHotSpotView(Context context,
                                      HotSpotView.HotSpotEventListener hotSpotEventListener,
                                      IHotSpotIconMapper iHotSpotIconMapper,
                                      int layoutPlayControlId) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, layoutPlayControlId);
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_coming_up_next_bar_hot_spot_layout;
    }

    @Override
    public int getCenterLayout() {
        return R.layout.general_coming_up_next_bar_hot_spot_layout;
    }

    @Override
    public Pair<Integer, Integer> getCenterLayoutParams() {
        return new Pair<>(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Pair<Integer, Integer> getGeneralLayoutParams() {
        return new Pair<>(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList() {
        return Collections.singletonList(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT);
    }

    @Override
    public void setCLick(HotSpotData data) {
        content.setFocusable(true);
        if (!TextUtils.isEmpty(data.getDetails().getLinkedVideo())) {
            content.setOnClickListener(view -> handleBarClick(data, view));
            // On TV, moving focus away from the bar acts as skip. On other devices the root's own
            // click listener does, and clicks that land on content go to content's listener
            // instead.
            if (DeviceManager.getInstance().isTV()) {
                content.setOnFocusChangeListener(
                        (v, hasFocus) -> handleBarFocusChange(v, hasFocus)
                );
            } else {
                root.setOnClickListener(v -> handleBarSkipClick(v));
            }
        }
    }


    private void handleBarFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && skipListener != null) {
            skipListener.skip();
        }
    }

    private void handleBarSkipClick(View v) {
        if (skipListener != null) {
            skipListener.skip();
        }
    }

    private void handleBarClick(HotSpotData data, View view) {
        if (eventExist(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT)) {
            hotSpotEventListener.onEvent(HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT.setType("coming_up_next_bar"), data);
        }
    }

    @Override
    public boolean show() {
        // The bar is never shown while layoutPlayControlView is not visible, and false then means
        // nothing changed.
        if (layoutPlayControlView.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Returns true only when the bar actually becomes visible. Calling show twice returns
        // true, then false, and the listener is notified once.
        if (root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
            if (visibilityChangeListener != null) visibilityChangeListener.onChange(true);

            return true;
        }

        return false;
    }

    @Override
    public void hide() {
        // As with show, the listener hears only real changes, so hiding a bar that is already GONE
        // notifies nothing.
        if (root.getVisibility() != View.GONE) {
            root.setVisibility(View.GONE);
            if( visibilityChangeListener != null ) visibilityChangeListener.onChange(false);
        }
    }

    public void setVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    public void setSkipListener(SkipListener listener) {
        this.skipListener = listener;
    }

    @Override
    public void setContent(HotSpotData data, DomainData domainData) {
        if (videoImage != null) {
            // On mobile the thumbnail height comes from the mobile_bar_image_height dimension;
            // other devices keep the layout's height.
            if (DeviceManager.getInstance().isMobileDevice()) {
                ViewGroup.LayoutParams params = videoImage.getLayoutParams();
                params.height = (int) content.getResources().getDimension(R.dimen.mobile_bar_image_height);
                videoImage.setLayoutParams(params);
            }

            TextView tvHotSpotTitle = root.findViewById(R.id.tv_hot_spot_title);
            tvHotSpotTitle.setTextColor(Color.parseColor("#" + domainData.getSubTitleFontColor()));

            TextView tvHotSpotText = root.findViewById(R.id.tv_hot_spot_description);
            tvHotSpotText.setTextColor(Color.parseColor("#" + domainData.getFontColor()));
            // The text holds the title followed by a <b>-wrapped description
            String[] title_description = data.getGeneral().getText().split(" <b>");
            tvHotSpotTitle.setText(title_description[0]);
            // split drops trailing empty strings. "Next <b>Pilot</b>" gives title "Next" and
            // description "Pilot". Both "Next" and "Next <b>" give an empty description. Any text
            // after a second " <b>" is dropped.
            tvHotSpotText.setText(title_description.length > 1 ? title_description[1].replace("</b>", "") : "");

            TextView tvIcon = root.findViewById(R.id.tv_icon);
            tvIcon.setText(R.string.fa_play);
            tvIcon.setTextColor(Color.parseColor("#" + domainData.getHotspotbgcolor()));
            tvIcon.setAlpha(0.8f);

            videoImage.setContentDescription(data.getImagedata().getDescription());
            Glide.with(videoImage.getContext())
                    .load(data.getImagedata().getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(videoImage);

            int borderColor = Color.parseColor("#" + domainData.getAccentColor());

            // Unlike the parent, the border goes on the thumbnail rather than content, with all
            // four corners at cornerRadiusR, and no focus state list is built.
            InternalUtils.setupBorderDrawableForView(
                    videoImage,
                    cornerRadiusR,
                    cornerRadiusR,
                    cornerRadiusR,
                    cornerRadiusR,
                    context.getResources().getDimensionPixelOffset(R.dimen.default_card_stroke_width),
                    borderColor
            );
        }
    }

    /**
     * Receives true when show makes the bar visible and false when hide makes it GONE.
     */
    public interface VisibilityChangeListener {
        void onChange(boolean visibility);
    }

    /**
     * Called when the bar is skipped, either by content losing focus on TV or by a click on the
     * root elsewhere.
     */
    public interface SkipListener {
        void skip();
    }
}
