/*
 * Base hot spot overlay shared by the concrete hot spot views. inflate must run first: it picks
 * the edge container or the centered container by autopos, inflates the matching layout, gives the
 * root a generated id and adds it. bindWithData then reports the play event, constrains the root
 * within its container and calls setContent, which subclasses may override. show and hide animate
 * visibility and report events, and removeFromView hides the root and later detaches it. Corner
 * radii and insets are shared state: the constructor mirrors them for right-to-left layouts, and
 * bindWithData adjusts them before setContent reads them.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Arrays;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.EmptyAnimationListener;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.util.InternalUtils;

public abstract class GeneralHotSpotView implements HotSpotView {
    /**
     * Value of the domain auto hot spot position that docks an edge hot spot to the top; any other
     * value, or null, docks it to the bottom.
     */
    public static final String AUTO_HOT_SPOT_POSITION_TOP = "top";
    /**
     * 1 places the hot spot in the edge container with slide animations; any other value places it
     * in the centered container at posx and posy with fade animations.
     */
    public final int autopos;
    public final Context context;
    public HotSpotData hotSpotData;
    public final HotSpotView.HotSpotEventListener hotSpotEventListener;
    public final IHotSpotIconMapper hotSpotIconMapper;
    public ConstraintLayout layoutHotSpots;
    public ViewGroup layoutPlayControlView;
    public View root;
    /**
     * The radius fields hold dimension resource ids, not pixel sizes; they and the inset fields
     * are passed straight to InternalUtils.updateBackgroundWithShadow.
     */
    public int cornerRadiusL = R.dimen.radius_corner;
    public int cornerRadiusR = R.dimen.radius_corner_zero;
    public int layerInset = 10;
    public int layerInsetLeft = 10;
    public int layerInsetRight = 0;

    public GeneralHotSpotView(Context context, HotSpotView.HotSpotEventListener hotSpotEventListener, IHotSpotIconMapper iHotSpotIconMapper, int autopos) {
        this.context = context;
        this.hotSpotEventListener = hotSpotEventListener;
        this.hotSpotIconMapper = iHotSpotIconMapper;
        this.autopos = autopos;
        // Mirrors the defaults in right-to-left layouts: the left radius becomes
        // radius_corner_zero, the right radius radius_corner, the left inset 0 and the right inset
        // 10.
        if (DisplayObserver.getInstance().layoutInRTL()) {
            int cornerRadius = this.cornerRadiusL;
            this.cornerRadiusL = this.cornerRadiusR;
            this.cornerRadiusR = cornerRadius;
            int insetLeft = this.layerInsetLeft;
            this.layerInsetLeft = this.layerInsetRight;
            this.layerInsetRight = insetLeft;
        }
    }

    /**
     * Called from the delayed task in removeFromView.
     */
    void runRemoveRoot() {
        this.layoutHotSpots.removeView(this.root);
    }

    @Override
    public void bindWithData(HotSpotData hotSpotData, DomainData domainData) {
        this.hotSpotData = hotSpotData;
        HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.PLAY_HOTSPOT_EVENT;
        if (eventExist(hotSpotEvent)) {
            this.hotSpotEventListener.onEvent(hotSpotEvent, hotSpotData);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        if (this.autopos == 1) {
            if (domainData.getAutoHotSpotPosition() != null && domainData.getAutoHotSpotPosition().equals(AUTO_HOT_SPOT_POSITION_TOP)) {
                constraintSet.clone(this.layoutHotSpots);
                // In ConstraintSet, 3 is TOP and 4 is BOTTOM, so an edge hot spot is anchored only
                // to the top or the bottom of its container.
                constraintSet.connect(this.root.getId(), 3, this.layoutHotSpots.getId(), 3);
                constraintSet.applyTo(this.layoutHotSpots);
            } else {
                constraintSet.clone(this.layoutHotSpots);
                constraintSet.connect(this.root.getId(), 4, this.layoutHotSpots.getId(), 4);
                constraintSet.applyTo(this.layoutHotSpots);
            }
        } else {
            // Anchoring all four sides (3 TOP, 4 BOTTOM, 6 START, 7 END) lets the biases below
            // place the root anywhere in the free space.
            constraintSet.clone(this.layoutHotSpots);
            constraintSet.connect(this.root.getId(), 3, this.layoutHotSpots.getId(), 3);
            constraintSet.connect(this.root.getId(), 4, this.layoutHotSpots.getId(), 4);
            constraintSet.connect(this.root.getId(), 6, this.layoutHotSpots.getId(), 6);
            constraintSet.connect(this.root.getId(), 7, this.layoutHotSpots.getId(), 7);
            int intValue = hotSpotData.getGeneral().getPosx().intValue();
            int intValue2 = hotSpotData.getGeneral().getPosy().intValue();
            // posx and posy are percentages: posx 25 and posy 80 give a horizontal bias of 0.25
            // and a vertical bias of 0.8, which puts the root a quarter across and four fifths
            // down the free space.
            constraintSet.getConstraint(this.root.getId()).layout.verticalBias = intValue2 / 100.0f;
            constraintSet.getConstraint(this.root.getId()).layout.horizontalBias = intValue / 100.0f;
            constraintSet.applyTo(this.layoutHotSpots);
            // a freely placed hot spot gets the same inset and corner radius on both sides
            this.layerInsetRight = this.layerInset;
            // These changes stay in the fields and are read by setContent below; in a
            // left-to-right layout both radii end as radius_corner and both insets as 10.
            if (DisplayObserver.getInstance().layoutInRTL()) {
                this.cornerRadiusL = this.cornerRadiusR;
            } else {
                this.cornerRadiusR = this.cornerRadiusL;
            }
        }
        // A subclass override of setContent runs here, before the subclass's own code that follows
        // its super call.
        setContent(hotSpotData, domainData);
    }

    @Override
    public void hide() {
        Animation loadAnimation;
        Animation loadAnimation2;
        // 8 is View.GONE; a root that is already hidden does nothing and reports no event.
        if (this.root.getVisibility() != 8) {
            if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                // Edge hot spots slide out toward the side show slides them in from, right in
                // left-to-right layouts and left in right-to-left ones; centered ones fade.
                if (this.autopos == 1) {
                    if (DisplayObserver.getInstance().layoutInRTL()) {
                        loadAnimation2 = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_to_left_fast_hot_spot);
                    } else {
                        loadAnimation2 = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_to_right_fast_hot_spot);
                    }
                    loadAnimation = loadAnimation2;
                } else {
                    loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_fast_hot_spot);
                }
                // Fill after keeps the end frame of the animation applied once it finishes, until
                // onAnimationEnd sets GONE.
                loadAnimation.setFillAfter(true);
                loadAnimation.setAnimationListener(new EmptyAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.HIDE_HOTSPOT_EVENT;
                        if (GeneralHotSpotView.this.eventExist(hotSpotEvent)) {
                            GeneralHotSpotView generalHotSpotView = GeneralHotSpotView.this;
                            generalHotSpotView.hotSpotEventListener.onEvent(hotSpotEvent, generalHotSpotView.hotSpotData);
                        }
                        GeneralHotSpotView.this.root.setVisibility(View.GONE);
                    }
                });
                this.root.startAnimation(loadAnimation);
                return;
            }
            // Reached when reduced motion is preferred: the hide event is reported and the root
            // goes GONE at once.
            HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.HIDE_HOTSPOT_EVENT;
            if (eventExist(hotSpotEvent)) {
                this.hotSpotEventListener.onEvent(hotSpotEvent, this.hotSpotData);
            }
            this.root.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflate(ViewGroup layoutPlayControlView, ConstraintLayout layoutHotSpots, ConstraintLayout centerLayoutHotSpots) {
        this.layoutPlayControlView = layoutPlayControlView;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        ConstraintLayout.LayoutParams layoutParams;
        if (this.autopos == 1) {
            this.layoutHotSpots = layoutHotSpots;
            // Inflated without a parent, so the params built here apply instead of the layout's
            // own: edge hot spots get -1 by -2, match parent width and wrap content height.
            this.root = layoutInflater.inflate(getGeneralLayout(), (ViewGroup) null, false);
            layoutParams = new ConstraintLayout.LayoutParams(getGeneralLayoutParams().first.intValue(), getGeneralLayoutParams().second.intValue());
        } else {
            this.layoutHotSpots = centerLayoutHotSpots;
            this.root = layoutInflater.inflate(getCenterLayout(), (ViewGroup) null, false);
            // Centered hot spots wrap content in both directions (-2 by -2).
            layoutParams = new ConstraintLayout.LayoutParams(getCenterLayoutParams().first.intValue(), getCenterLayoutParams().second.intValue());
        }
        // A generated id is needed because bindWithData connects constraints through root.getId().
        this.root.setId(View.generateViewId());
        this.layoutHotSpots.addView(this.root, layoutParams);
    }

    @Override
    public abstract boolean isClickable();

    @Override
    public void removeFromView() {
        hide();
        // Detaches the root 800 ms after hide starts; until then it stays in the container.
        this.root.postDelayed(new Runnable() {
            @Override
            public final void run() {
                GeneralHotSpotView.this.runRemoveRoot();
            }
        }, 800L);
    }

    public void setContent(HotSpotData hotSpotData, DomainData domainData) {
        TextView textView = (TextView) this.root.findViewById(R.id.tv_hot_spot_title);
        // The title text is parsed as HTML, so markup in the data is rendered rather than shown as
        // literal text.
        textView.setText(Html.fromHtml(hotSpotData.getGeneral().getText()));
        // Domain colors lack the # prefix that Color.parseColor needs; a malformed value throws
        // IllegalArgumentException.
        textView.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        TextView textView2 = (TextView) this.root.findViewById(R.id.tv_icon);
        textView2.setText(this.hotSpotIconMapper.map(hotSpotData.getImagedata().getIcon()));
        textView2.setTextColor(Color.parseColor("#" + domainData.getHotspotfontcolor()));
        textView2.setAlpha(0.8f);
        int parseColor = Color.parseColor("#" + domainData.getHotspotbgcolor());
        int parseColor2 = Color.parseColor(new StringBuilder("#").append(domainData.getAccentColor()).toString());
        int cornerRadiusL = this.cornerRadiusL;
        int cornerRadiusR = this.cornerRadiusR;
        int parseColor3 = Color.parseColor(new StringBuilder("#").append(domainData.getUishadowcolor()).toString());
        int layerInsetLeft = this.layerInsetLeft;
        int layerInsetRight = this.layerInsetRight;
        int layerInset = this.layerInset;
        // Two shadow backgrounds are built from the same colors, radii and insets and differ only
        // in the boolean flag: false for the normal state, true for the focused one.
        Drawable updateBackgroundWithShadow = InternalUtils.updateBackgroundWithShadow(textView, parseColor, parseColor2, false, cornerRadiusL, cornerRadiusL, cornerRadiusR, cornerRadiusR, parseColor3, layerInsetLeft, layerInsetRight, layerInset, layerInset);
        int cornerRadiusL1 = this.cornerRadiusL;
        int cornerRadiusR1 = this.cornerRadiusR;
        int parseColor4 = Color.parseColor(new StringBuilder("#").append(domainData.getUishadowcolor()).toString());
        int layerInsetLeft1 = this.layerInsetLeft;
        int layerInsetRight1 = this.layerInsetRight;
        int layerInset1 = this.layerInset;
        Drawable updateBackgroundWithShadow2 = InternalUtils.updateBackgroundWithShadow(textView, parseColor, parseColor2, true, cornerRadiusL1, cornerRadiusL1, cornerRadiusR1, cornerRadiusR1, parseColor4, layerInsetLeft1, layerInsetRight1, layerInset1, layerInset1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching state set, so the focused entry must come
        // before the empty set, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, updateBackgroundWithShadow2);
        stateListDrawable.addState(new int[0], updateBackgroundWithShadow);
        textView.setBackground(stateListDrawable);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
    }

    @Override
    public boolean show() {
        Animation loadAnimation;
        // 0 is View.VISIBLE: returns false without any change when the play control view is not
        // visible or the root already is; true means a show started.
        if (this.layoutPlayControlView.getVisibility() != 0 || this.root.getVisibility() == 0) {
            return false;
        }
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            // The root is made visible before the animation starts, since a gone view is not
            // drawn; the show event waits for the animation to end.
            this.root.setVisibility(View.VISIBLE);
            if (this.autopos == 1) {
                if (DisplayObserver.getInstance().layoutInRTL()) {
                    loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_from_left_fast_hot_spot);
                } else {
                    loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_from_right_fast_hot_spot);
                }
            } else {
                loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_if_fast_hot_spot);
            }
            loadAnimation.setFillAfter(true);
            loadAnimation.setAnimationListener(new EmptyAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.SHOW_HOTSPOT_EVENT;
                    if (GeneralHotSpotView.this.eventExist(hotSpotEvent)) {
                        GeneralHotSpotView generalHotSpotView = GeneralHotSpotView.this;
                        generalHotSpotView.hotSpotEventListener.onEvent(hotSpotEvent, generalHotSpotView.hotSpotData);
                    }
                }
            });
            this.root.startAnimation(loadAnimation);
        } else {
            // With reduced motion preferred, the show event is reported immediately.
            this.root.setVisibility(View.VISIBLE);
            HotSpotView.HotSpotEvent hotSpotEvent = HotSpotView.HotSpotEvent.SHOW_HOTSPOT_EVENT;
            if (eventExist(hotSpotEvent)) {
                this.hotSpotEventListener.onEvent(hotSpotEvent, this.hotSpotData);
            }
        }
        return true;
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean eventExist(HotSpotView.HotSpotEvent hotSpotEvent) {
        // A new list is built on every call, so subclasses filter which events reach the listener
        // by overriding getEventList.
        return getEventList().contains(hotSpotEvent);
    }

    @Override
    public int getCenterLayout() {
        return R.layout.center_hot_spot_layout;
    }

    @Override
    public Pair<Integer, Integer> getCenterLayoutParams() {
        return new Pair<>(-2, -2);
    }

    @Override
    public List<HotSpotView.HotSpotEvent> getEventList() {
        // By default all four of these events are reported.
        return Arrays.asList(HotSpotView.HotSpotEvent.SHOW_HOTSPOT_EVENT, HotSpotView.HotSpotEvent.HIDE_HOTSPOT_EVENT, HotSpotView.HotSpotEvent.CLICK_HOTSPOT_EVENT, HotSpotView.HotSpotEvent.PLAY_HOTSPOT_EVENT);
    }

    @Override
    public int getGeneralLayout() {
        return R.layout.general_hot_spot_layout;
    }

    @Override
    public Pair<Integer, Integer> getGeneralLayoutParams() {
        return new Pair<>(-1, -2);
    }

    @Override
    public void requestFocus() {
    }
}
