/*
 * Loads a teaser image from the given source into an ImageView with Picasso, showing the
 * big-teaser default drawable as a placeholder while it loads.
 */
package app.c1login;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.svz.R;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class TeaserImageLoader {

    public static void loadTeaserImage(ImageView teaserImageView, String imageSource) {
        Drawable defaultBigTeaserImage = ContextCompat.getDrawable(teaserImageView.getContext(), R.drawable.ic_default_image_big_teaser);

        RequestCreator imageRequestBuilder = Picasso.get().load(imageSource);

        // Setting custom placeholder image
        imageRequestBuilder.placeholder(defaultBigTeaserImage);

        // The callback does nothing on success or on error, so the caller is never told the
        // outcome.
        imageRequestBuilder.into(teaserImageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

}
