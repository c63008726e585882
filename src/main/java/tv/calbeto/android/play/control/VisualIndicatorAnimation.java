/*
 * Fades a single Button in or out with XML animations, at a normal or fast speed chosen at
 * construction. The Builder stores the button, and build() hands it to the instance. Both start
 * methods share one helper that animates the button only when it is non-null and visible.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import tv.calbeto.android.play.R;

public class VisualIndicatorAnimation {

  public static class Builder {
    private final Context context;
    private final boolean fast;
    private Button button;

    public Builder(final Context context, final boolean fast) {
      this.context = context;
      this.fast = fast;
    }

    public VisualIndicatorAnimation build()
    {
      final VisualIndicatorAnimation result = new VisualIndicatorAnimation(this.context, this.fast);
      result.button = this.button;
      return result;
    }

    /**
     * Sets the one view this animation drives; if it is never called, the button stays null and
     * both fades do nothing.
     */
    public Builder panelLeft(final Button button) {
        this.button = button;
        return this;
    }
}
  private final Animation fadeIn;
  private final Animation fadeOut;

  private Button button;

  /**
   * Unlike the sliding panel animation, this does not set fill-after and does not check reduced
   * motion.
   */
  private VisualIndicatorAnimation(final Context context, final boolean fast) {
    final boolean fastFadeIn = fast;
    final int fadein = fastFadeIn ? R.anim.fadein_fast
        : R.anim.fadein;
    final int fadeout = fastFadeIn ? R.anim.fadeout_fast
        : R.anim.fadeout;

    this.fadeIn = AnimationUtils.loadAnimation(context, fadein);
    this.fadeOut = AnimationUtils.loadAnimation(context, fadeout);
  }

  private void startAnimation(final Animation animation) {
    // A fade on a gone or invisible button is skipped, so fading in cannot make a hidden button
    // appear.
    if (this.button != null && this.button.getVisibility() == View.VISIBLE) {
      this.button.startAnimation(animation);
    }
  }

  public void startFadeInAnimation() {
    startAnimation(this.fadeIn);
  }

  public void startFadeOutAnimation() {
    startAnimation(this.fadeOut);
  }

}
