/*
 * Glide wrapper: with stores a context and returns the same loader, so calls chain as
 * with(context).load(uri, view).
 */
package imaging;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image (a subbrand logo) from its URI into an ImageView through Glide; callers share one instance. */
public final class ImageLoader {
    public static ImageLoader instance;

    public final int mode;

    public Context context;

    public ImageLoader(int mode) {
        this.mode = mode;
    }

    public ImageLoader with(Context context) {
        this.context = context;
        return this;
    }

    public void load(Uri uri, ImageView target) {
        // with must have been called first; when the loader is shared, the context is whichever
        // caller set it last.
        Glide.with(context).load(uri).into(target);
    }
}
