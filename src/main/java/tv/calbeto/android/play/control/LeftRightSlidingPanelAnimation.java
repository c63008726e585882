/*
 * Slides or fades a media player's control panel views in and out as a group, with one Animation
 * per role shared by the views that move together. The Builder collects the optional views and a
 * listener, and build() reads the reduced-motion preference, so the animation resources are chosen
 * once when the object is made. The constructor picks each resource from layout direction, speed
 * and title style. Each start method first clears any running animation on every view, then starts
 * animations only on views that are currently visible. Only slideOut1 reports to the outside
 * listener and feeds isRunning().
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;

public class LeftRightSlidingPanelAnimation implements PanelAnimationInterface {
  private final Context context;
  /**
   * Shared by the left panel, the left buttons and the full-screen back view, so these three
   * always move in step.
   */
  private final Animation slideIn1;
  private final Animation slideIn2;
  /**
   * Drives the right titles and the right background; it is a fade when titles are on top,
   * otherwise a slide.
   */
  private final Animation slideIn3;
  private final Animation slideOut1;
  private final Animation slideOut2;
  private final Animation slideOut3;

  private View controlPanelLeft;
  private View controlPanelRight;
  private View controlPanelButtonsLeft;
  private View panelFullScreenBack;
  private View background;
  private View controlPanelTitlesRight;
  private Animation.AnimationListener listener;
  /**
   * Set during startSlideOutAnimation() when any view received slideOut1; slide-in never resets
   * it, so after a finished slide-out it stays true while slideOut1.hasEnded() reports completion.
   */
  private boolean slideOut1Started;

  private LeftRightSlidingPanelAnimation(Context context, boolean fast, boolean prefersReducedMotion, String titleStyle) {
    int id1;
    int id2;
    int id3;
    int id4;
    // In right-to-left layouts the left and right directions are swapped, so the "left" group
    // still enters and leaves from its own edge of the screen.
    boolean isRTL = DisplayObserver.getInstance().layoutInRTL();
    if (isRTL) {
      id1 = fast ? R.anim.slide_in_from_right_fast : R.anim.slide_in_from_right;
      id2 = fast ? R.anim.slide_in_from_left_fast : R.anim.slide_in_from_left;
      id3 = fast ? R.anim.slide_out_to_right_fast : R.anim.slide_out_to_right;
      id4 = fast ? R.anim.slide_out_to_left_fast : R.anim.slide_out_to_left;
    } else {
      id1 = fast ? R.anim.slide_in_from_left_fast : R.anim.slide_in_from_left;
      id2 = fast ? R.anim.slide_in_from_right_fast : R.anim.slide_in_from_right;
      id3 = fast ? R.anim.slide_out_to_left_fast : R.anim.slide_out_to_left;
      id4 = fast ? R.anim.slide_out_to_right_fast : R.anim.slide_out_to_right;
    }
    int id5;
    int id6;
    // titles shown on top fade instead of sliding
    if (titleStyle.equals("top")) {
      id5 = fast ? R.anim.pure_fadein_fast : R.anim.pure_fadein;
      id6 = fast ? R.anim.pure_fadeout_fast : R.anim.pure_fadeout;
    } else {
      // Titles that do not fade slide in from the right edge and out to it in left-to-right
      // layouts, and from the left edge in right-to-left layouts; the directions are mirrored here
      // just as for the panels.
      if (isRTL) {
        id5 = fast ? R.anim.slide_in_from_left_fast : R.anim.slide_in_from_left;
        id6 = fast ? R.anim.slide_out_to_left_fast : R.anim.slide_out_to_left;
      } else {
        id5 = fast ? R.anim.slide_in_from_right_fast : R.anim.slide_in_from_right;
        id6 = fast ? R.anim.slide_out_to_right_fast : R.anim.slide_out_to_right;
      }
    }
    // With reduced motion, every role gets the same empty in or out animation, so direction, speed
    // and title style no longer matter.
    slideIn1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : id1);
    slideIn2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : id2);
    slideOut1 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : id3);
    slideOut2 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : id4);
    slideIn3 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_in : id5);
    slideOut3 = AnimationUtils.loadAnimation(context, prefersReducedMotion ? R.anim.empty_animation_out : id6);
    // Fill-after keeps each view at its end state once the animation finishes; without it a
    // slid-out panel would snap back into view.
    slideIn1.setFillAfter(true);
    slideIn2.setFillAfter(true);
    slideOut1.setFillAfter(true);
    slideOut2.setFillAfter(true);
    slideIn3.setFillAfter(true);
    slideOut3.setFillAfter(true);
    this.context = context;
  }

  private void clearAnimation(View view) {
    if (view != null) {
      view.clearAnimation();
    }
  }

  /**
   * Null views are skipped, so any view left unset in the Builder is simply ignored here and in
   * both start methods.
   */
  private void clearAll() {
    clearAnimation(controlPanelLeft);
    clearAnimation(controlPanelRight);
    clearAnimation(controlPanelButtonsLeft);
    clearAnimation(controlPanelTitlesRight);
    clearAnimation(panelFullScreenBack);
    clearAnimation(background);
  }

  @Override
  public boolean isRunning() {
    // False when none of the three slideOut1 views was visible at the last slide-out, even if the
    // right panel or the titles are still animating. For example, if only the right panel is
    // visible in landscape, this returns false while slideOut2 plays.
    return slideOut1Started && !slideOut1.hasEnded();
  }

  @Override
  public void startSlideInAnimation() {
    clearAll();
    if (controlPanelLeft != null && controlPanelLeft.getVisibility() == View.VISIBLE) {
      controlPanelLeft.startAnimation(slideIn1);
    }
    if (controlPanelButtonsLeft != null && controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
      controlPanelButtonsLeft.startAnimation(slideIn1);
    }
    // The right panel animates only in landscape; in portrait it is left untouched.
    if (controlPanelRight != null && controlPanelRight.getVisibility() == View.VISIBLE
      && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      controlPanelRight.startAnimation(slideIn2);
    }
    if (controlPanelTitlesRight != null && controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
      controlPanelTitlesRight.startAnimation(slideIn3);
    }
    if (panelFullScreenBack != null && panelFullScreenBack.getVisibility() == View.VISIBLE) {
      panelFullScreenBack.startAnimation(slideIn1);
    }
    if (background != null && background.getVisibility() == View.VISIBLE) {
      background.startAnimation(slideIn3);
    }
  }

  @Override
  public void startSlideOutAnimation() {
    clearAll();
    // Reset before the visibility checks so that a stale true from an earlier slide-out cannot
    // survive when no slideOut1 view is visible now.
    slideOut1Started = false;
    if (controlPanelLeft != null && controlPanelLeft.getVisibility() == View.VISIBLE) {
      controlPanelLeft.startAnimation(slideOut1);
      slideOut1Started = true;
    }
    if (controlPanelButtonsLeft != null && controlPanelButtonsLeft.getVisibility() == View.VISIBLE) {
      controlPanelButtonsLeft.startAnimation(slideOut1);
      slideOut1Started = true;
    }
    if (controlPanelRight != null && controlPanelRight.getVisibility() == View.VISIBLE
      && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      controlPanelRight.startAnimation(slideOut2);
    }
    if (controlPanelTitlesRight != null && controlPanelTitlesRight.getVisibility() == View.VISIBLE) {
      controlPanelTitlesRight.startAnimation(slideOut3);
    }
    if (panelFullScreenBack != null && panelFullScreenBack.getVisibility() == View.VISIBLE) {
      panelFullScreenBack.startAnimation(slideOut1);
      slideOut1Started = true;
    }
    if (background != null && background.getVisibility() == View.VISIBLE) {
      background.startAnimation(slideOut3);
    }
    if (listener != null) {
      // A new wrapper is attached on every call, replacing the previous one on the shared
      // slideOut1 instance. It forwards to the listener field, so only events of slideOut1 reach
      // the caller.
      slideOut1.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            listener.onAnimationStart(animation);
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            listener.onAnimationEnd(animation);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
            listener.onAnimationRepeat(animation);
          }
        });
    }
  }

  public static class Builder {
    private final Context context;
    private final boolean fast;
    private final String titleStyle;

    private View controlPanelLeft;
    private View controlPanelRight;
    private View controlPanelButtonsLeft;
    private View panelFullScreenBack;
    private View background;
    private View controlPanelTitlesRight;
    private Animation.AnimationListener listener;

    /**
     * titleStyle is passed straight to the constructor, so it must be non-null when build() is
     * called.
     */
    public Builder(Context context, boolean fast, String titleStyle) {
      this.context = context;
      this.fast = fast;
      this.titleStyle = titleStyle;
    }

    public Builder panelLeft(View controlPanelLeft) {
      this.controlPanelLeft = controlPanelLeft;
      return this;
    }

    public Builder panelRight(View controlPanelRight) {
      this.controlPanelRight = controlPanelRight;
      return this;
    }

    public Builder panelButtonsLeft(View controlPanelButtonsLeft) {
      this.controlPanelButtonsLeft = controlPanelButtonsLeft;
      return this;
    }

    public Builder panelTitlesRight(View controlPanelTitlesRight) {
      this.controlPanelTitlesRight = controlPanelTitlesRight;
      return this;
    }

    public Builder panelFullScreenBack(View panelFullScreenBack) {
      this.panelFullScreenBack = panelFullScreenBack;
      return this;
    }

    public Builder panelBackgroundRight(View background) {
      this.background = background;
      return this;
    }

    public Builder endListener(Animation.AnimationListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * The reduced-motion preference is read here rather than in the constructor's caller, so it is
     * fixed for the lifetime of the built object. Views and the listener are copied into the new
     * object after it is constructed, since the constructor takes none of them.
     */
    public LeftRightSlidingPanelAnimation build() {
      LeftRightSlidingPanelAnimation display = new LeftRightSlidingPanelAnimation(context, fast,
        DisplayObserver.getInstance().prefersReducedMotion(), titleStyle);
      display.controlPanelLeft = controlPanelLeft;
      display.controlPanelRight = controlPanelRight;
      display.controlPanelButtonsLeft = controlPanelButtonsLeft;
      display.controlPanelTitlesRight = controlPanelTitlesRight;
      display.panelFullScreenBack = panelFullScreenBack;
      display.background = background;
      display.listener = listener;
      return display;
    }
  }
}
