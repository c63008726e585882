package app.c1login;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.svz.R;
import f.DrawableHelper;
import re.ImageLoadCallback;
import re.ImageLoader;
import re.ImageRequestBuilder;

/**
 * Loads a teaser image into an ImageView, showing the big default teaser drawable while it loads.
 */
public final class TeaserImageLoader {

    public static void loadTeaserImage(ImageView teaserImageView, String imageSource) {
        Drawable defaultBigTeaserImage = DrawableHelper.getDrawable(teaserImageView.getContext(), R.drawable.ic_default_image_big_teaser);

        ImageRequestBuilder imageRequestBuilder = ImageLoader.getInstance().load(imageSource);

        // Setting custom placeholder image
        imageRequestBuilder.placeholder = defaultBigTeaserImage;

        // The success and error hooks are empty, so on error only the placeholder is shown.
        imageRequestBuilder.into(teaserImageView, new ImageLoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

}
