/*
 * A Glide bitmap transformation that blurs images with the RenderScript blur intrinsic. transform
 * ignores the pool and target size and hands the bitmap to blurRenderScript with radius 20.
 * blurRenderScript first shrinks the bitmap to a tenth of each side, then blurs that copy into a
 * second bitmap of the same size. The returned image is therefore a tenth of the input's width and
 * height.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

@SuppressWarnings("unused")
public class GlideBlurTransformation extends BitmapTransformation {

    private final Context context;
    private final RenderScript rs;

    public GlideBlurTransformation(Context context) {
        this.context = context;
        rs = RenderScript.create(context);
    }

    // downscales to a tenth before blurring
    private Bitmap blurRenderScript(Bitmap smallBitmap, float blurRadius) {

        // Each side is rounded, so a 1920x1080 bitmap becomes 192x108; a side under 5 pixels
        // rounds to 0, which createScaledBitmap rejects with an exception.
        smallBitmap = Bitmap.createScaledBitmap(smallBitmap, Math.round(smallBitmap.getWidth() * 0.1F), Math.round(smallBitmap.getHeight() * 0.1F), false);

        // This copy supplies an output bitmap with the same size and config as the input, which
        // both Allocations need.
        Bitmap bitmap = Bitmap.createBitmap(smallBitmap);

        // A RenderScript context is created per call and destroyed below, after the blurred pixels
        // have been copied back into the bitmap.
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return bitmap;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The radius applies to the already shrunk bitmap, so it blurs more of the original image
        // than the same radius at full size; ScriptIntrinsicBlur accepts radii above 0 up to 25.
        return blurRenderScript(toTransform, 20f);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is a fixed string, which stays correct only while the radius and scale in
        // this class are constants.
        messageDigest.update("blur transformation".getBytes());
    }
}
