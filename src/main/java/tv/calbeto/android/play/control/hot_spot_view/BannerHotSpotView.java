/*
 * Shows a hot spot as an image banner in place of the base title and icon. bindWithData lets the
 * base class position the root, then adds a banner ImageView to the background container, sizes it
 * as a percentage of the hot spot container width, loads the banner thumbnail with Glide and
 * styles it with the domain colors. updateView replaces that banner after the next layout pass,
 * when the container width is known.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import app.playlist.ClickRouter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public class BannerHotSpotView extends GeneralHotSpotView {
    private ImageView banner;
    private ConstraintLayout content;
    /**
     * Separate from the base field of the same name; updateView's layout callback reads this one.
     */
    private HotSpotData hotSpotData;

    /**
     * The banner becomes focusable in every case, but a ClickRouter with mode 4 is attached only
     * when the general link is non-null and non-empty.
     */
    private void applyClick(final HotSpotData hotSpotData) {
        this.banner.setFocusable(true);
        if (hotSpotData.getGeneral().getLink() == null || hotSpotData.getGeneral().getLink().isEmpty()) {
            return;
        }
        this.banner.setOnClickListener(new ClickRouter(this, hotSpotData, 4));
    }

    private void invokeBannerClick(HotSpotData hotSpotData, View view) {
        HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT;
        // Sent only when the event is in getEventList, with its type set to "banner" first.
        if (eventExist(hotSpotEvent)) {
            this.hotSpotEventListener.onEvent(hotSpotEvent.setType("banner"), hotSpotData);
        }
    }

    /**
     * Static entry point to the private invokeBannerClick for code outside this class.
     */
    public static void runBannerClick(BannerHotSpotView bannerHotSpotView, HotSpotData hotSpotData, View view) {
        bannerHotSpotView.invokeBannerClick(hotSpotData, view);
    }

    public BannerHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener, IHotSpotIconMapper iHotSpotIconMapper, int autopos) {
        super(context, hotSpotEventListener, iHotSpotIconMapper, autopos);
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        // On a first bind the base call runs setContent while banner is still null, so it only
        // positions the root and reports the play event; the banner is built and styled below.
        super.bindWithData(hotSpotData, domainData);
        this.hotSpotData = hotSpotData;
        ConstraintLayout constraintLayout = (ConstraintLayout) this.root.findViewById(R.id.cl_hot_spot_background);
        this.content = constraintLayout;
        ImageView imageView = new ImageView(this.root.getContext());
        this.banner = imageView;
        imageView.setId(View.generateViewId());
        this.content.addView(this.banner, new ConstraintLayout.LayoutParams(-2, -2));
        this.banner.setScaleType(ImageView.ScaleType.CENTER);
        // Runs setContent again now that the banner exists, so the sizing and styling branch
        // executes.
        setContent(hotSpotData, domainData);
        applyClick(hotSpotData);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void requestFocus() {
        ImageView imageView = this.banner;
        if (imageView != null) {
            imageView.requestFocus();
        }
    }

    @Override
    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        // the banner does not exist yet while the base class binds the data
        if (this.banner != null) {
            ViewGroup.LayoutParams layoutParams = this.banner.getLayoutParams();
            // Width is a percentage of the container width: a 1000 px container and maxw 40 give
            // 400 px, and height stays wrap content. A container not yet laid out has width 0,
            // which gives a 0 px banner until updateView resizes it.
            layoutParams.width = (this.layoutHotSpots.getWidth() * hotSpotData.getGeneral().getMaxw().intValue()) / 100;
            this.banner.requestLayout();
            this.banner.setBackgroundResource(R.drawable.center_hot_spot_background);
            Glide.with(this.banner.getContext()).load(hotSpotData.getImagedata().getThumbBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.banner);
            this.root.findViewById(R.id.tv_hot_spot_title).setVisibility(View.GONE);
            this.root.findViewById(R.id.tv_icon).setVisibility(View.GONE);
            // Domain colors come without the # that Color.parseColor needs; a malformed value
            // throws IllegalArgumentException.
            int parseColor = Color.parseColor("#" + domainData.getHotspotbgcolor());
            Drawable background = this.banner.getBackground();
            androidx.core.graphics.drawable.DrawableCompat.setTint(background, parseColor);
            this.banner.setBackground(background);
            ImageView imageView = this.banner;
            int parseColor2 = Color.parseColor(new StringBuilder("#").append(domainData.getAccentColor()).toString());
            int cornerRadiusL = this.cornerRadiusL;
            int cornerRadiusR = this.cornerRadiusR;
            int parseColor3 = Color.parseColor(new StringBuilder("#").append(domainData.getUishadowcolor()).toString());
            int layerInsetLeft = this.layerInsetLeft;
            int layerInsetRight = this.layerInsetRight;
            int layerInset = this.layerInset;
            // The tinted background is replaced by a shadowed drawable using the radii and insets
            // the base class chose for this position and layout direction.
            imageView.setBackground(InternalUtils.updateBackgroundWithShadow(imageView, parseColor, parseColor2, false, cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR, parseColor3, layerInsetLeft, layerInsetRight, layerInset, layerInset));
        }
    }

    @Override
    public void updateView() {
        // Runs once, on the next global layout, when layoutHotSpots has a measured width; the
        // listener removes itself first so later layouts do not rebuild the banner.
        this.layoutHotSpots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BannerHotSpotView.this.layoutHotSpots.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BannerHotSpotView.this.content.removeView(BannerHotSpotView.this.banner);
                BannerHotSpotView.this.banner = new ImageView(BannerHotSpotView.this.root.getContext());
                BannerHotSpotView.this.banner.setId(View.generateViewId());
                BannerHotSpotView.this.content.addView(BannerHotSpotView.this.banner, new ConstraintLayout.LayoutParams(-2, -2));
                // Unlike the bindWithData banner, this one uses FIT_CENTER and gets only the plain
                // background resource, without tint or shadow.
                BannerHotSpotView.this.banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ViewGroup.LayoutParams layoutParams = BannerHotSpotView.this.banner.getLayoutParams();
                layoutParams.width = (BannerHotSpotView.this.layoutHotSpots.getWidth() * BannerHotSpotView.this.hotSpotData.getGeneral().getMaxw().intValue()) / 100;
                BannerHotSpotView.this.banner.requestLayout();
                BannerHotSpotView.this.banner.setBackgroundResource(R.drawable.center_hot_spot_background);
                Glide.with(BannerHotSpotView.this.banner.getContext()).load(BannerHotSpotView.this.hotSpotData.getImagedata().getThumbBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(BannerHotSpotView.this.banner);
                BannerHotSpotView bannerHotSpotView = BannerHotSpotView.this;
                // The fresh ImageView has no listener or focusability yet, so applyClick runs
                // again.
                bannerHotSpotView.applyClick(bannerHotSpotView.hotSpotData);
            }
        });
    }
}
