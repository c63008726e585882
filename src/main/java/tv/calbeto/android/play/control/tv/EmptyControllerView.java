/*
 * Gives empty bodies to a group of VideoControllerView methods, so a subclass that extends this
 * abstract class inherits them as no-ops and only has to implement the rest of the controller
 * contract.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.enums.LoaderSkin;

/**
 * Stays abstract, so it cannot be created directly; the concrete subclass still owns every
 * VideoControllerView method not overridden here.
 */
public abstract class EmptyControllerView extends VideoControllerView {

    public EmptyControllerView(Context context) {
        super(context);
    }

    /**
     * This and every override below return without doing anything, including the listener setters:
     * a listener passed in is dropped and never called.
     */
    @Override
    public void timeDisplayEnabled(boolean visible) {
    }

    @Override
    public void setUIAlpha(int alpha, int transferAlpha) {
    }

    @Override
    public void setSurfaceBoundary(NexxLayout.Rect rect) {
    }

    @Override
    public void buttonBigReplayEnabled(boolean enabled) {
    }

    @Override
    public void buttonBigPlayEnabled(boolean enabled) {
    }

    @Override
    public void buttonLike(boolean enabled) {
    }

    @Override
    public void buttonFavorite(boolean enabled) {
    }

    @Override
    public void setPiPButtonListener(NexxLayout.OnClickListener listener) {
    }

    @Override
    public void buttonMuteOnClickListener(NexxLayout.OnClickListener listener) {
    }

    @Override
    public void setWatermarkUpdateListener(NexxLayout.OnClickListener listener) {
    }

    @Override
    public void setSlug(String slug) {
    }

    @Override
    public void setSeekBarPaddingTop(String padding) {
    }

    @Override
    public void setReleaseDate(String date) {
    }

    @Override
    public void setLoaderSkin(LoaderSkin skin) {
    }

    @Override
    public void enablePiPButton(boolean enable) {
    }
}
