/*
 * Shows a seek-bar preview bubble with a time label, a description and, when enabled, a thumbnail
 * loaded through Glide. init inflates the layout, looks up the child views, starts the bubble
 * hidden, and builds both the rounded text-only background and a zoom transformation sized from
 * dimension resources. setThumbUrl switches between two modes. In thumbnail mode the primary text
 * views are shown next to the image. In text-only mode the additional text views and the drawn
 * background are shown instead. moveByX positions the bubble over the seek bar and refreshes its
 * text on the view's message queue. A placeholder given through setPlaceHolder only counts for
 * later setThumbUrl calls.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.util.ZoomTransformation;

@SuppressWarnings("unused")
public class SeekPreviewView extends RelativeLayout {

    /**
     * Sentinel for placeHolder meaning no drawable resource id was given; setThumbUrl then falls
     * back to the image view's current drawable or to button_background.
     */
    private static final int PLACE_HOLDER_NOT_SET = -1;

    private ImageView imageView;
    private TextView textView;
    private TextView textViewAdditional;
    private TextView textViewDescription;
    private TextView textViewDescriptionAdditional;
    private View seekPreviewBackground;

    private int placeHolder = PLACE_HOLDER_NOT_SET;

    /**
     * Built once in init from the preview width and height, and reused by every zoomed Glide
     * request.
     */
    private ZoomTransformation zoomTransformation;


    public SeekPreviewView(final Context _context) {
        super(_context);
        init();
    }

    public SeekPreviewView(final Context _context, final AttributeSet attr) {
        super(_context, attr);
        init();
    }

    public SeekPreviewView(final Context _context, final AttributeSet attr, final int defStyleAttr) {
        super(_context, attr, defStyleAttr);
        init();
    }

    private void init() {

        // The child views below exist only after inflate has added the layout under this view, so
        // the lookups must come after it.
        inflate(getContext(), R.layout.seek_preview, this);

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.textView = findViewById(R.id.seekPreviewText);
        this.textViewDescription = findViewById(R.id.textViewDescription);
        this.seekPreviewBackground = findViewById(R.id.seekPreviewBackground);
        this.textViewAdditional = findViewById(R.id.seekPreviewText_additional);
        this.textViewDescriptionAdditional = findViewById(R.id.seekPreviewText_descriptionAdditional);
        this.imageView = findViewById(R.id.seekPreviewImage);
        // GONE keeps the preview out of layout and out of sight until show() is called.
        hide();

        this.requestLayout();

        // These converted sizes are used only to build the zoom transformation.
        final int seekPreviewWidth = (int) DisplayObserver.getInstance().pixelsToPixels(getContext().getResources().getDimension(R.dimen.seek_preview_width));
        final int seekPreviewHeight = (int) DisplayObserver.getInstance().pixelsToPixels(getContext().getResources().getDimension(R.dimen.seek_preview_height));

        setupTextNoThumbs();

        this.zoomTransformation = new ZoomTransformation(seekPreviewWidth, seekPreviewHeight);
    }

    /**
     * Builds the text-only background: a rounded rectangle with a 12 pixel radius, where the eight
     * array values are the x and y radii of the four corners, layered under the
     * time_seek_bar_background drawable.
     */
    private void setupTextNoThumbs() {
        float outerRadius = 12f;
        float[] roundedCornerRadii = new float[]{outerRadius, outerRadius, outerRadius, outerRadius, outerRadius,
                outerRadius, outerRadius, outerRadius};

        RoundRectShape rrs = new RoundRectShape(roundedCornerRadii, null, null);

        ShapeDrawable sd = new ShapeDrawable(rrs);
        // The factory's resize is called with the drawable's size whenever its bounds change, and
        // the shader it returns paints the shape.
        sd.setShaderFactory(new ShapeDrawable.ShaderFactory() {

            @Override
            public Shader resize(int width, int height) {
                RadialGradient radialGradient = new RadialGradient(.5f, .5f, 8f,
                        new int[]{Color.parseColor("#222222"), Color.parseColor("#96222222"), Color.parseColor("#64222222"), Color.parseColor("#32222222")},
                        new float[]{0, 0, 0, 0}, Shader.TileMode.REPEAT);
                return radialGradient;
            }
        });

        // Layer 0, the shape, is drawn first and inset by 1 pixel on every side; layer 1 is drawn
        // over it across the full bounds.
        Drawable drawable = new LayerDrawable(new Drawable[]{sd, getResources().getDrawable(R.drawable.time_seek_bar_background, null)});
        ((LayerDrawable) drawable).setLayerInset(0, 1, 1, 1, 1);
        ((LayerDrawable) drawable).setLayerInset(1, 0, 0, 0, 0);
        seekPreviewBackground.setBackground(drawable);
    }

    /**
     * Applies the palette to all four text views so both display modes show the same colors.
     */
    public void setFontColor(final NexxLayout.Palette _pallete) {
        VideoControllerView.setTextViewFontColor(this.textView, _pallete);
        VideoControllerView.setTextViewFontColor(this.textViewAdditional, _pallete);
        VideoControllerView.setTextViewFontColor(this.textViewDescription, _pallete);
        VideoControllerView.setTextViewFontColor(this.textViewDescriptionAdditional, _pallete);
    }

    /**
     * Writes the same time and description to both the primary and the additional pair, so
     * switching modes in setThumbUrl needs no new text.
     */
    public void setText(final String _text, final String _text_desc) {
        this.textView.setText(_text);
        this.textViewAdditional.setText(_text);
        this.textViewDescription.setText(_text_desc);
        this.textViewDescriptionAdditional.setText(_text_desc);
    }

    /**
     * Three cases: thumbnails disabled switches to text-only mode; thumbnails enabled with a null
     * or empty URL only hides the image and leaves the text views as they were; otherwise
     * thumbnail mode is shown and the image is loaded.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setThumbUrl(final String _url, final boolean _showThumbs, final boolean _zoomThumbs) {
        if (!_showThumbs || _url == null || _url.isEmpty()) {
            this.imageView.setVisibility(View.GONE);

            if (!_showThumbs) {
                this.textView.setVisibility(INVISIBLE);
                this.textViewDescription.setVisibility(INVISIBLE);
                this.textViewAdditional.setVisibility(VISIBLE);
                this.textViewDescriptionAdditional.setVisibility(VISIBLE);
                this.seekPreviewBackground.setVisibility(VISIBLE);

                // bringToFront raises this view among its siblings so the preview draws over the
                // other controls.
                this.bringToFront();
            }
        } else {
            this.bringToFront();

            // In thumbnail mode the primary labels get transparent backgrounds and become visible,
            // while the additional labels and the drawn background are hidden.
            this.textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            this.textViewDescription.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            this.textView.setVisibility(VISIBLE);
            this.textViewDescription.setVisibility(VISIBLE);
            this.textViewAdditional.setVisibility(INVISIBLE);
            this.textViewDescriptionAdditional.setVisibility(INVISIBLE);
            this.seekPreviewBackground.setVisibility(INVISIBLE);

            // Placeholder order: the resource set by setPlaceHolder, else whatever the image view
            // already shows, such as the previous thumbnail, else button_background.
            Drawable placeHolderImage = this.imageView.getDrawable();

            if (this.placeHolder != PLACE_HOLDER_NOT_SET) {
                placeHolderImage = getResources().getDrawable(this.placeHolder, null);
            } else if (placeHolderImage == null) {
                placeHolderImage = getResources().getDrawable(R.drawable.button_background, null);
            }

            if (this.imageView.getVisibility() != View.VISIBLE) {
                this.imageView.setVisibility(View.VISIBLE);
            }

            // DiskCacheStrategy.ALL keeps both the fetched source and the transformed result on
            // disk, so a revisited position can be served from the cache.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.imageView)
                    .load(_url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // The zoom transformation is added only on request; without it Glide shows the image
            // as loaded.
            if (_zoomThumbs) {
                requestBuilder = requestBuilder.transform(this.zoomTransformation);
            }

            requestBuilder.placeholder(placeHolderImage).into(this.imageView);
        }
    }

    /**
     * Takes a drawable resource id that later setThumbUrl calls use ahead of any other
     * placeholder.
     */
    public void setPlaceHolder(final int _placeHolder) {
        this.placeHolder = _placeHolder;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void moveByX(final int _nObjectWidth, final float _fPosition, final int _progress, final int _maxWidth, final int _seconds, final String _description) {
        // Progress fraction times the object width minus _fPosition. For example, progress 250 of
        // 1000 over width 1000 with position 0 gives 250. It is computed before posting, so the
        // runnable uses this call's values.
        final float fXPosition = (_progress * 1.0f / _maxWidth) * (_nObjectWidth - _fPosition);
        // Deferred to the view's message queue; the preview width is read when the runnable runs,
        // not at call time.
        this.post(() -> {
            final int nPreviewWidth = getWidth();
            // Centres the bubble on fXPosition, using integer half width, and shifts it by the
            // seek bar's start margin. For example, x 950 with width 200 and margin 0 gives 850.
            int nNewXPos = (int) (fXPosition - (nPreviewWidth / 2) + (getResources().getDimension(R.dimen.player_seek_bar_margin_start_end)));
            // Keeps a 20 pixel gap at the right edge. With the numbers above, 850 + 200 + 20 =
            // 1070 exceeds an object width of 1000, so the position becomes 1000 - 20 - 200 = 780
            // plus the margin. Only the right side is limited.
            if(nNewXPos + nPreviewWidth + 20 > _nObjectWidth) {
                nNewXPos = (int) ((_nObjectWidth - 20 - nPreviewWidth) + (getResources().getDimension(R.dimen.player_seek_bar_margin_start_end)));
            }
            // Text is refreshed together with the position, with the time formatted from _seconds
            // by stringForTime.
            setText(VideoControllerView.stringForTime(_seconds), _description);
            setX(nNewXPos);
        });
    }
}
