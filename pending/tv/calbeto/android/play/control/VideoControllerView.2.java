package tv.calbeto.android.play.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.playlist.ClickDispatcher;
import com.pushwoosh.inbox.e.i_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import rating.RateFocusRunnable;
import reacting.ReactFocusRunnable;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {

	// ****************************************************************************
	// Private fields
	// ****************************************************************************

	public Button buttonBigPlayPause;
	private Button buttonNext;
	private Button buttonPlayPause;
	private Button buttonPrev;
	private Button buttonSeekBack;
	private Button buttonSeekForward;
	private RelativeLayout layoutErrorView;
	private LinearLayout layoutNetworkErrorHintView;
	private LinearLayout layoutStartScreenNetworkErrorHintView;
	public MediaPlayerControl mediaPlayerControl;
	private NexxLayout.Palette palette;
	private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
	private SmallInformationPartView smallInformationPartView;
	private ObjectAnimator tvOverlayObjectAnimator;
	private WatermarkViewHandler watermarkViewHandler;
	private boolean neverHideMenu = false;
	private Handler handler;
	private Handler handlerHideHintView;
	public int activeCaptionsIndex;
	public int activeTrickPlayIndex;
	public int activeReactIndex;
	public int activeRateIndex;
	private final List<View> trickPlayButtonViewList;
	private final List<TrickPlayButton> trickPlayButtonsList;
	private final List<Button> hiddenButtonList;
	private HintType hintType;
	private boolean disableClicks;
	public Context context;
	private final GlobalPlayerSettings globalPlayerSettings;

	// ****************************************************************************
	// Public
	// ****************************************************************************

	public interface MediaPlayerControl {
		void start();
		void pause();
		void resume();
		int getDuration();
		int getCurrentPosition();
		void seekTo(long pos);
		boolean isPlaying();
		int getBufferPercentage();
		boolean canPause();
		boolean canSeekBackward();
		boolean canSeekForward();
		boolean isFullScreen();
		void toggleFullScreen(String language);
	}

	// ****************************************************************************
	// Private Methods
	// ****************************************************************************

	private void adjustWatermark() {
		if (watermarkViewHandler != null) {
			watermarkViewHandler.adjustWatermark();
		}
	}

	/**
	 * This method controls the fade effect for the bottom/top overlay,
	 * also making the overlay visible or not.
	 *
	 * @param animateIn
	 *            <code>true</code> to fade the overlay in, <code>false</code> to fade it out
	 * @param overlay
	 *            The view which has to be animated
	 * @param hideView
	 *            the view which has to be hidden after animation ends (can be <code>null</code>)
	 * @param onAnimationEndListener
	 *            the listener to use after animation ends
	 */
	private void animateOverlay(ViewGroup overlay, boolean animateIn, final RelativeLayout hideView, final NexxLayout.OnClickListener onAnimationEndListener) {

		// Visibility is set before the animation starts, so with reduced motion the overlay simply
		// appears or disappears and no end listener runs.
		overlay.setVisibility(animateIn ? VISIBLE : GONE);
		if (!DisplayObserver.getInstance().prefersReducedMotion()) {

			// false means the alpha and scale animations keep their own interpolators instead of
			// sharing one.
			AnimationSet animations = new AnimationSet(false);

			AlphaAnimation alphaAnimation = new AlphaAnimation(animateIn ? 0 : 1, animateIn ? 1 : 0);
			alphaAnimation.setDuration(500);

			ScaleAnimation scaleAnimation;
			if (animateIn) {
				// Fading in shrinks from double size to normal around the centre; fading out grows
				// to double size, both over 500 ms.
				scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			} else {
				scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}
            scaleAnimation.setDuration(500);

            animations.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (!animateIn && hideView != null) {
						hideView.setVisibility(View.GONE);
					}
					// onAnimationEndListener must not be null when motion is allowed, since it is
					// called without a check.
					onAnimationEndListener.onClick();
				}
			});

			animations.addAnimation(alphaAnimation);
			animations.addAnimation(scaleAnimation);

			overlay.startAnimation(animations);
			hotSpotAlphaAnimation(animateIn);
		}
	}

	private void animateTvOverlaySelection(final View tvOverlayLayoutView, final boolean animateIn) {
		// A running slide is cancelled first so two animators never fight over translationX on the
		// same view.
		if (tvOverlayObjectAnimator != null) {
			tvOverlayObjectAnimator.cancel();
		}

		float fromX = 0f;
		float toX;

		final Resources resources = tvOverlayLayoutView.getResources();
		if (animateIn) {
			tvOverlayLayoutView.setVisibility(VISIBLE);
			float tvOverlaySelectButtonsWidth = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_width);
			float tvOverlaySelectButtonsPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_padding);
			float tvOverlayLayoutPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_layout_padding);
			// Slide-in starts one full container width (buttons width plus padding on both sides
			// of the buttons and of the layout) off screen; negated for right-to-left so it enters
			// from the left.
			fromX = tvOverlaySelectButtonsWidth + (tvOverlaySelectButtonsPadding * 2) + (tvOverlayLayoutPadding * 2);
			if (isRTL()) {
				fromX *= -1;
			}
			toX = 0f;
		} else {
			// Slide-out moves by the view's current width, so it needs the view to have been laid
			// out; a width of 0 gives no visible movement.
			toX = tvOverlayLayoutView.getWidth();
			if (isRTL()) {
				toX *= -1;
			}
		}

		tvOverlayObjectAnimator = getSlideAnimatorSet(tvOverlayLayoutView, animateIn, fromX, toX);
		tvOverlayObjectAnimator.start();
	}

	private void applyScaleMode(String scaleMode, ImageView videoScaleDownOverlay) {
		ViewGroup.LayoutParams layoutParams = videoScaleDownOverlay.getLayoutParams();
		// A null or "height" mode fills the parent height; any value other than height, width or
		// fixed leaves the layout params unchanged.
		if (scaleMode == null || scaleMode.equals("height")) {
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			videoScaleDownOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else if (scaleMode.equals("width")) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			videoScaleDownOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else if (scaleMode.equals("fixed")) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			videoScaleDownOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		videoScaleDownOverlay.setLayoutParams(layoutParams);
		videoScaleDownOverlay.forceLayout();
	}

	private void addPodcastButton(final LinearLayout trickPlayLayout, final PodcastButton podcastButton){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.podcast_button, null, false);
		ImageView podcastImage = layout.findViewById(R.id.iv_podcast_provider);
		podcastImage.setOnClickListener(new ClickDispatcher(this, podcastButton, 3));
		podcastImage.setImageResource(getResources().getIdentifier(podcastButton.getIcon(),"drawable", context.getPackageName()));
		podcastImage.setContentDescription(podcastButton.getProvider());
		podcastImage.setFocusable(true);

		trickPlayLayout.addView(layout);

	}

	private void addRateButton (final LinearLayout ratePlayLayout, final RateButton rateButton, final View.OnClickListener onClickListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.rate_button, null, false);
		Button rateBtn = layout.findViewById(R.id.rate_btn);
		rateBtn.setText(rateButton.getIcon());
		if (rateButton.getIcon() == R.string.fa_ban){
			rateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
		}
		rateBtn.setOnClickListener(v -> onRateButtonClick(rateButton, ratePlayLayout,onClickListener, v));
		rateBtn.setFocusable(true);
		rateBtn.setId(tv.calbeto.android.play.util.InternalUtils.generateViewId());
		setButtonColor(rateBtn, palette.getUiIconColor());
		ratePlayLayout.addView(layout);
		// The first active button claims activeRateIndex while it is still -1; after that only the
		// button with that stored index gets focus, so a rebuilt row keeps the earlier choice.
		if ((rateButton.isActive() && activeRateIndex==-1) || activeRateIndex==rateButton.getIndex()) {
			activeRateIndex=rateButton.getIndex();
			// Focus is requested 100 ms later because the inflated button has not been laid out
			// yet.
			postDelayed(new RateFocusRunnable(this,ratePlayLayout,24),100);
		}
	}

	private void addReactButton (final LinearLayout reactPlayLayout, final ReactButton reactButton, final View.OnClickListener onClickListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.react_button, null, false);
		Button reactBtn = layout.findViewById(R.id.react_btn);
		reactBtn.setText(reactButton.getIcon());
		reactBtn.setContentDescription(reactButton.getOption());
		if (reactButton.getIcon() == R.string.fa_ban){
			reactBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
		}
		reactBtn.setOnClickListener(v -> onReactButtonClick(reactButton, reactPlayLayout,onClickListener, v));
		reactBtn.setFocusable(true);
		reactBtn.setId(tv.calbeto.android.play.util.InternalUtils.generateViewId());
		setButtonColor(reactBtn, palette.getUiIconColor());
		reactPlayLayout.addView(layout);
		// Same rule as for rate buttons: the first active button sets activeReactIndex when it is
		// -1, later rebuilds refocus that index.
		if ((reactButton.isActive() && activeReactIndex==-1) || activeReactIndex==reactButton.getIndex()) {
			activeReactIndex=reactButton.getIndex();
			postDelayed(new ReactFocusRunnable(this,reactPlayLayout,reactBtn,8),100);
		}
	}

    private void _changeAlphaOfBG(View v, int alpha) {
        Drawable backgroundDrawable = v.getBackground();
        if(backgroundDrawable != null) {
            // alpha is taken as a percentage 0..100 and mapped to the drawable range 0..255; for
            // example 40 gives (int) 102.0 = 102.
            backgroundDrawable.setAlpha((int) (alpha * 2.55));
            v.setBackground(backgroundDrawable);
        }
    }

	private List<AwardDataView> createAwardDataView(MediaResult.AwardData[] badges, String playerEnv, NexxLayout.Palette palette) {
		List<AwardDataView> views = new ArrayList<>();
		for (MediaResult.AwardData awardData:badges) {
			AwardDataView view = new AwardDataView(getContext());
			view.bindData(awardData, playerEnv, palette);
			views.add(view);
		}
		return views;
	}

	private void disableUnsupportedButtons() {
		if (mediaPlayerControl == null) {
			return;
		}

		try {
			if (buttonPlayPause != null && !mediaPlayerControl.canPause()) {
				buttonPlayPause.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
		}
	}

	private void checkTrickPlayButtonLayoutSize(final LinearLayout trickPlayLayout, final int layoutWidth) {
		float trickplayitemWidth = getResources().getDimension(R.dimen.overlay_btn_size);
		float trickplayiconMargin = getResources().getDimension(R.dimen.overlay_btn_margin);
		trickplayitemWidth = trickplayitemWidth + (trickplayiconMargin * 2);

		int trickPlayLayoutWidth = (int) (trickPlayButtonViewList.size() * trickplayitemWidth);
		int toRemove = 0;
		int viewIndex = 0;
		// Each pass drops one button-width from the needed total until the row fits layoutWidth;
		// odd passes start at index 0, even passes at the last index. Example: 6 buttons of 48
		// each (plus 2 margins of 8, so 64) need 384; with layoutWidth 250, two removals bring it
		// to 256 and a third to 192.
		while (trickPlayLayoutWidth - (trickplayitemWidth * toRemove) > layoutWidth) {
			toRemove++;
			viewIndex = toRemove % 2 == 0 ? trickPlayButtonViewList.size() - 1 : 0;
			TrickPlayButton b = trickPlayButtonsList.get(viewIndex);
			// A button that is not 1x, not active and not the stored active index can be removed
			// where it stands; otherwise the inner loops move inward to find one that can.
			if(b.getSpeed() != 1 && !b.isActive() && activeTrickPlayIndex != b.getIndex()) {
				// 1x always visible plus currently active always visible
			} else if(viewIndex == trickPlayButtonViewList.size()-1){// items are removed alternately from the start and the end of the list
				// Walks backwards from the end past kept buttons; stops at index 0 even if that
				// button is also kept, so index 0 is removed then.
				while (b.getSpeed() == 1 || b.isActive() || activeTrickPlayIndex == b.getIndex()) {//for the edge searches for the next possibly deletable button
					if(viewIndex != 0) {
						b=trickPlayButtonsList.get(--viewIndex);
					} else {
						break;
					}
				}
			} else {
				// Walks forward from the start past kept buttons; the bound allows ++viewIndex to
				// reach size(), so get() throws if every remaining button from here on is kept.
				while(b.getSpeed() == 1 || b.isActive() || activeTrickPlayIndex == b.getIndex()) {
					if(viewIndex < trickPlayButtonViewList.size()) {
						b=trickPlayButtonsList.get(++viewIndex);
					} else {
						break;
					}
				}
			}

			// The view list and the button list are kept index-aligned; both must lose the same
			// position or later lookups by indexOf pair the wrong view with a button.
			View view = trickPlayButtonViewList.get(viewIndex);
			trickPlayButtonViewList.remove(view);
			trickPlayButtonsList.remove(viewIndex);
			trickPlayLayout.removeView(view);
		}
		// Only the matching button schedules focus, 100 ms later so the layout has placed the
		// views first; the index found is stored in activeCaptionsIndex.
		for (TrickPlayButton trickPlayButton:trickPlayButtonsList) {
			View view =trickPlayButtonViewList.get(trickPlayButtonsList.indexOf(trickPlayButton));
			if ((trickPlayButton.isActive() && activeTrickPlayIndex ==-1) || activeTrickPlayIndex == trickPlayButton.getIndex()) {
				activeCaptionsIndex = trickPlayButton.getIndex();
				postDelayed(new androidx.emoji2.text.f_2(this, view, trickPlayLayout, 6), 100);
			}
		}
	}

	private void doToggleFullscreen(String language) {
		doToggleFullscreen(language, false);
	}

	public static void changeSeekBarColor(SeekBar progressBar, int color) {
		if (progressBar != null) {
			// Assumes a progress drawable with at least three layers; layers 1 and 2 (the usual
			// secondary and primary progress) are tinted, layer 0 keeps its colour.
			LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
			layerDrawable.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			layerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	private void hideOverlayIcons() {
		hiddenButtonList.clear();
		hiddenButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
	}

	private void hideInternal(boolean init) {
		try {
			if (!neverHideMenu) {
				// Message 2 is cleared only when the menu may hide; with neverHideMenu set, a
				// pending message 2 stays queued.
				handler.removeMessages(2);
			}
			// While both the error view and the hint view are visible, the posted hide step is
			// skipped, but the controller is still marked not showing.
			if (!(layoutErrorView.getVisibility() == View.VISIBLE && getLayoutHintView().getVisibility() == View.VISIBLE)) {
				Handler handler = new Handler(context.getMainLooper());
				if (init) {
					handler.post(new i_2(this, 3));
				}
			}
		} catch (Exception e) {
			Utils.log("MediaController", "already removed");
		}

		setShowing(false);

	}

	private void hideLayoutHintViewWithAnimation(View layout) {
		if (!DisplayObserver.getInstance().prefersReducedMotion()) {
			Animation slideOutAnimation = AnimationUtils.loadAnimation(context,
					isRTL() ? R.anim.slide_out_to_left_fast_hot_spot
							: R.anim.slide_out_to_right_fast_hot_spot);
			layout.startAnimation(slideOutAnimation);

			// The view is hidden 800 ms after the slide-out starts so the animation can finish
			// first.
			handlerHideHintView.postDelayed(new com.google.android.material.datepicker.e_2(layout, 2), 800);
		} else {
			layout.setVisibility(GONE);
		}
	}

	private void hideLayoutHintView(HintType nextHint) {
		// check for types and also check if hintview is null
		if (getLayoutHintView() != null && getLayoutHintView().getVisibility() == View.VISIBLE) {
			// The hint view is hidden when no hint type is stored, when the next hint is anything
			// but ERROR, or when an ERROR hint is cleared with null; an ERROR following an ERROR
			// keeps it.
			if ((nextHint == null && hintType == null) || (nextHint != null && hintType == null)
					|| ((nextHint != null && nextHint != HintType.ERROR) || (nextHint == null && hintType == HintType.ERROR))) {
				hideLayoutHintViewWithAnimation(getLayoutHintView());
			}
		}

		// Each network error hint view is hidden only when the next hint is ERROR, and clicks are
		// re-enabled both locally and in the global settings.
		if (layoutNetworkErrorHintView != null && layoutNetworkErrorHintView.getVisibility() == View.VISIBLE && nextHint == HintType.ERROR) {
			disableClicks = false;
			globalPlayerSettings.disableClicks = false;
			hideLayoutHintViewWithAnimation(layoutNetworkErrorHintView);
		}

		if (layoutStartScreenNetworkErrorHintView != null && layoutStartScreenNetworkErrorHintView.getVisibility() == View.VISIBLE && nextHint == HintType.ERROR) {
			disableClicks = false;
			globalPlayerSettings.disableClicks = false;
			hideLayoutHintViewWithAnimation(layoutStartScreenNetworkErrorHintView);
		}

		if (isSmallInformationPartViewActive() && nextHint == HintType.ERROR) {
			disableClicks = false;
			globalPlayerSettings.disableClicks = false;
			hideLayoutHintViewWithAnimation(smallInformationPartView.getLayoutNetworkErrorHintView());
		}
	}

	private ObjectAnimator getSlideAnimatorSet(final View view, final boolean animateIn, final float fromX, final float toX) {
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
				View.TRANSLATION_X,
				fromX,
				toX);
		objectAnimator.setDuration(500);
		// Only slide-out hides the view at the end; slide-in leaves visibility to the caller,
		// which sets VISIBLE before starting.
		if (!animateIn) {
			objectAnimator.addListener(new EmptyAnimatorListener() {
				@Override
				public void onAnimationEnd(@NonNull Animator animation) {
					view.setVisibility(View.GONE);
				}
			});
		}
		return objectAnimator;
	}

	private String getSceneDescription(long currentPosition) {
		// Without a scenes builder the description is empty rather than null.
		return scenesMediaDescriptionBuilder != null ? scenesMediaDescriptionBuilder.build(currentPosition) : "";
	}

	private void addActiveButtonStyling(TextView raterButton, boolean active) {
		if (raterButton == null) {
			return;
		}
		if (active) {
			raterButton.setTextColor(palette.getAccentColor());
			if (raterButton.getBackground() != null) {
				// Eight radii, one x/y pair per corner, all 12 px.
				float[] outerRadii = new float[]{12, 12, 12, 12, 12, 12, 12, 12};

				RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
				ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

				shapeDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
					@Override
					public Shader resize(int width, int height) {
						float centerX = 0.5f;
						float centerY = 0.5f;
						float radius = 5f;

						int centerColor = getPalette(VideoControllerView.this).getAccentColor();

						return new RadialGradient(
								centerX, centerY, radius,
								new int[]{centerColor, getPalette(VideoControllerView.this).getAccentColor(), getPalette(VideoControllerView.this).getAccentColor(), k0.a_2.k(getPalette(VideoControllerView.this).getAccentColor(), 100)}, new float[]{0, 0, 0, 0},
								Shader.TileMode.REPEAT
						);
					}
				});

				LayerDrawable layerDrawable;
				Drawable[] layers = new Drawable[2];
				layers[0] = shapeDrawable;
				layers[1] = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor());
				layerDrawable = new LayerDrawable(layers);
				// The accent shape is inset by 1 px on each side beneath the list item background.
				layerDrawable.setLayerInset(0, 1, 1, 1, 1);
				layerDrawable.setLayerInset(1, 0, 0, 0, 0);

				raterButton.setBackground(layerDrawable);
			}
		} else {
			raterButton.setTextColor(palette.getUiListItemFontColor());
			if (raterButton.getBackground() != null) {
				raterButton.setBackground(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor()));
			}
		}
	}

	private void addActiveInteractionButtonStyling(Button interactionButton, boolean active) {
		if (interactionButton == null) {
			return;
		}
		if (active) {
			setButtonColor(interactionButton, palette.getUiIconColor());
		} else {
			// Inactive interaction buttons use the icon colour passed through k0.a_2.k with 150.
			setButtonColor(interactionButton, k0.a_2.k(palette.getUiIconColor(), 150));
		}
	}

	private Drawable buildOverlayDialogGradient() {
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
				palette.getUiShadowColor(),
				k0.a_2.k(palette.getUiShadowColor(), 100),
				0x00000000
		});
	}

	private View getLayoutHintView(HintType type) {

		// ERROR hints go to the start screen view first, then to the small information part, and
		// otherwise to the main network error view.
		if (type == HintType.ERROR) {
			if (isStartScreenActive() && layoutStartScreenNetworkErrorHintView != null) {
				return layoutStartScreenNetworkErrorHintView;
			} else if (isSmallInformationPartViewActive()) {
				return smallInformationPartView.getLayoutNetworkErrorHintView();
			} else {
				return layoutNetworkErrorHintView;
			}
		} else {
			return getLayoutHintView();
		}
	}

	private float getTextScale(int fontSize) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;

		// Returns the font size as a fraction of the display height; for example 24 on a 1920 high
		// display gives 0.0125.
		return fontSize * 1f / height;
	}

	private int getTvSelectedSelectionButtonId(LinearLayout tvMediaMenuList) {
		// the last checked entry wins
		int selectedIndex = 0;
		for (int i = 0; i < tvMediaMenuList.getChildCount(); i++) {
			View view = tvMediaMenuList.getChildAt(i);
			if (view instanceof ConstraintLayout) {
				ConstraintLayout layout = (ConstraintLayout) view;
				for (int j = 0; j < layout.getChildCount(); j++) {
					View c = layout.getChildAt(j);
					if (c instanceof RadioButton) {
						RadioButton button = (RadioButton) c;
						if (button.isChecked()) {
							selectedIndex = i;
						}
					}
				}
			}
		}
		return selectedIndex;
	}

	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimension, so the height is then 0.
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
}
