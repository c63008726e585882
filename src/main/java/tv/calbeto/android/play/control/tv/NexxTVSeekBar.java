/*
 * A remote-driven seek bar: D-pad left and right move progress by a set step and report the new
 * value to a NexxTVSeekBarChangeHandler, and the center key fires a click listener. While focused
 * with visual seek off, it draws its own thumb bitmap, red by default, at the current progress,
 * and it forwards every focus change to a callback. The dragging flag is copied from the change
 * handler after each step so the owner can read it. When the global disableClicks flag is set,
 * keys get only the platform's default handling.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.InternalUtils;

public class NexxTVSeekBar extends AppCompatSeekBar {

    private OnFocusChangeCallback onFocusChangeCallback;
    private NexxTVSeekBarChangeHandler nexxTvOnSeekBarChangeHandler;
    private NexxTVSeekBarClickListener nexxTVSeekBarClickListener;

    /**
     * Replaced by setThumbColor; onDraw always draws the current bitmap.
     */
    private Bitmap mThumbImage; // thumb bitmap
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Taken once in init and used to center the thumb; setThumbColor builds from the same
     * dimension resource, so the size matches.
     */
    private float mThumbHalfWidth;
    private float mThumbHalfHeight;
    private boolean mIsThumbVisible;
    private GlobalPlayerSettings globalPlayerSettings;
    private boolean allowVisualSeek;
    /**
     * Progress units added or removed per D-pad press, set through setSeekBarStep.
     */
    private int seekbarMultiplier = 1;
    /**
     * Horizontal inset from the seek_bar_padding dimension, applied on both sides when mapping
     * progress to pixels.
     */
    private int innerPaddingStart;
    private boolean dragging; // determines if user is dragging the progress bar

    public NexxTVSeekBar(Context context) {
        super(context);
        init();
    }

    public NexxTVSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexxTVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Renders the tv_thumb drawable, recolored to the given color, into a square bitmap sized by
     * player_thumb_size.
     */
    private Bitmap createThumbBitmap(int color) {
        final int thumbWidth = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);
        final int thumbHeight = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);
        final Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Drawable tvThumbDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.tv_thumb, color);
        tvThumbDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
        tvThumbDrawable.draw(canvas);
        return bitmap;
    }

    private void drawThumb(float progressPos, Canvas canvas) {
        // x centers the bitmap on progressPos shifted by the start inset; y centers it vertically
        // in the view.
        canvas.drawBitmap(mThumbImage, progressPos + (innerPaddingStart) - mThumbHalfWidth, getHeight() * 0.5f - mThumbHalfHeight, mPaint);
    }

    /**
     * Called from each constructor after super, so all three build the same red thumb, focus
     * listener and inset.
     */
    private void init() {
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mThumbImage = createThumbBitmap(Color.RED);
        mThumbHalfWidth = 0.5f * mThumbImage.getWidth();
        mThumbHalfHeight = 0.5f * mThumbImage.getHeight();
        // Calling setOnFocusChangeListener later would replace this listener and stop thumb
        // updates; use setOnFocusChangeCallback to observe focus.
        setOnFocusChangeListener((v, focused) -> updateThumbVisibility(v, focused));
        innerPaddingStart = getResources().getDimensionPixelSize(R.dimen.seek_bar_padding);
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setAllowVisualSeek(boolean allowVisualSeek) {
        this.allowVisualSeek = allowVisualSeek;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Takes a different type than View.setOnClickListener, so it overloads rather than overrides;
     * the listener runs on a D-pad center key-up.
     */
    public void setOnClickListener(NexxTVSeekBarClickListener nexxTVSeekBarClickListener) {
        this.nexxTVSeekBarClickListener = nexxTVSeekBarClickListener;
    }

    public void setOnFocusChangeCallback(OnFocusChangeCallback onFocusChangeCallback) {
        this.onFocusChangeCallback = onFocusChangeCallback;
    }

    public void setOnSeekBarChangeHandler(NexxTVSeekBarChangeHandler nexxTvOnSeekBarChangeHandler) {
        this.nexxTvOnSeekBarChangeHandler = nexxTvOnSeekBarChangeHandler;
    }

    public void setSeekBarStep(int seekbarStep) {
        this.seekbarMultiplier = seekbarStep;
    }

    public void setThumbColor(int thumbColor) {
        mThumbImage = createThumbBitmap(thumbColor);
    }

    private void updateThumbVisibility(View v, boolean focused) {
        // The thumb shows only while focused and visual seek is off; invalidate is requested only
        // when it becomes visible.
        mIsThumbVisible = focused && !allowVisualSeek;
        if (mIsThumbVisible)
            invalidate();
        // Invoked on every focus change, whether focus is gained or lost.
        onFocusChangeCallback.onChanged(focused);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsThumbVisible) {
            int max = getMax();
            // Maps progress to pixels over the width minus both insets: width 1000, inset 20 and
            // max 100 give scale 9.6, so progress 50 lands at 480, drawn at 500 after the start
            // inset.
            float width = getWidth() - innerPaddingStart * 2f;
            final float scale = width / max;
            int progress = getProgress();
            float progressPos = progress * scale;
            drawThumb(progressPos, canvas);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (globalPlayerSettings.disableClicks) {
            return super.onKeyDown(keyCode, event);
        }
        // In right-to-left layouts the directions swap, so left adds the step and right subtracts
        // it.
        final boolean layoutInRTL = DisplayObserver.getInstance().layoutInRTL();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (layoutInRTL) {
                    incrementProgressBy(seekbarMultiplier);
                } else {
                    incrementProgressBy(-seekbarMultiplier);
                }
                // incrementProgressBy keeps progress within 0..max before the handler sees it; the
                // handler's dragging state is then mirrored here.
                if (nexxTvOnSeekBarChangeHandler != null) {
                    nexxTvOnSeekBarChangeHandler.onProgressChanged(getProgress());
                    setDragging(nexxTvOnSeekBarChangeHandler.isDragging());
                }
                // The key is consumed even without a handler, so left and right never reach
                // default handling.
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (layoutInRTL) {
                    incrementProgressBy(-seekbarMultiplier);
                } else {
                    incrementProgressBy(seekbarMultiplier);
                }
                if (nexxTvOnSeekBarChangeHandler != null) {
                    nexxTvOnSeekBarChangeHandler.onProgressChanged(getProgress());
                    setDragging(nexxTvOnSeekBarChangeHandler.isDragging());
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (globalPlayerSettings.disableClicks) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            // Only the center key-up fires the click; center key-down falls through to onKeyDown's
            // default path.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                nexxTVSeekBarClickListener.onClick();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public interface OnFocusChangeCallback {
        void onChanged(boolean focus);
    }
}
