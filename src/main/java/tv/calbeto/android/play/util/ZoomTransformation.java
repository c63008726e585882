/*
 * Scales a bitmap to 1.5 times its size, keeping its aspect ratio while widening it to the minimum
 * width and then capping its height. The target size is worked out from the first source bitmap
 * and kept, so later calls reuse it whatever their source size.
 */
package tv.calbeto.android.play.util;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image transformation that scales the bitmap by 1.5, bounded by a minimum width and a maximum height.
 */
public class ZoomTransformation extends BitmapTransformation {
    private final int minWidth;
    private final int maxHeight;

    private int width = 0;
    private int height = 0;

    public ZoomTransformation(int minWidth, int maxHeight) {
        this.minWidth = minWidth;
        this.maxHeight = maxHeight;
    }

    private void updateSize(Bitmap sourceBitmap) {
        // Zero marks a size not yet computed. For a 100x200 source with bounds 200 and 300:
        // 150x300 widens to 200x400, then caps to 150x300.
        if ((width == 0) || (height == 0)) {
            width = calculateSize(sourceBitmap.getWidth());
            height = calculateSize(sourceBitmap.getHeight());

            if (width < minWidth) {
                height = height * minWidth / width;
                width = minWidth;
            }

            if (height > maxHeight) {
                width = width * maxHeight / height;
                height = maxHeight;
            }
        }
    }

    @Override
    public Bitmap transform(BitmapPool context, Bitmap source, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are not used; the stored size decides.
        updateSize(source);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    private int calculateSize(int size) {
        // The cast truncates, so 5 becomes 7.
        size = (int) (size * 1.5);
        return size;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("zoom()".getBytes());
    }
}
