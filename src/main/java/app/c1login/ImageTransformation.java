/*
 * Picasso transformation that returns the source bitmap itself, so the image is not changed.
 */
package app.c1login;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Picasso transformation for the e-paper cover; the loaded bitmap is shown as it is. */
public final class ImageTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key. A fixed string fits because the output always
        // equals the input.
        return "ImageTransformation";
    }
}
