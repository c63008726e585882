package animation;

import android.view.animation.Interpolator;

/** Fade-out curve: starts slowly and speeds up (quadratic ease-in). */
public final class FadeOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
