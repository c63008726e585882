/*
 * Static helpers for the player. They look up contexts and activities, convert file names, dates
 * and durations, download bitmaps in a blocking call, generate view IDs, build shadowed or
 * bordered drawables, and map play modes, loader skins, URLs and app ID restrictions. The
 * application context stored by setAppContext is the only shared state. runOnMainThread and the
 * no-argument getRunningActivity both read it and behave differently until it is set.
 */
package tv.calbeto.android.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.PlayMode;

public class InternalUtils {

    private final static String TAG = InternalUtils.class.getName();
    /**
     * Null until setAppContext runs. It holds whatever context was passed, which need not be an
     * Activity.
     */
    private static Context appContext;

    /**
     * Follows base contexts of wrappers recursively until an Activity turns up. Returns null for
     * null input or when the chain ends in a context that is not a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * A plain cast: null comes back as null, and a context that is not an Activity throws a
     * RuntimeException wrapping the ClassCastException.
     */
    public static Activity getRunningActivity(Context ctx) {
        Activity act;
        try {
            act = (Activity) ctx;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return act;
    }

    /**
     * Keeps the last path segment with ".opus" swapped for ".mp3", so "music/track.opus" becomes
     * "track.mp3". With includeLocalPath set, the app files directory and a slash go in front.
     * Input with no last segment is kept whole.
     */
    public static String getFileName(String fileName, boolean includeLocalPath, Context cntx) {
        Uri fileUri = Uri.parse(fileName);

        if (!TextUtils.isEmpty(fileUri.getLastPathSegment())) {
            fileName = fileUri.getLastPathSegment().replace(".opus", ".mp3");
        }

        if (includeLocalPath) {
            return cntx.getFilesDir().getAbsolutePath() + "/" + fileName;
        } else {
            return fileName;
        }
    }

    /**
     * Formats as minutes and seconds, adding hours when needed, e.g. 3725 gives "1:02:05".
     */
    public static String durationToRuntime(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    /**
     * Fetches on a one-off worker thread but blocks the caller until the download finishes.
     * Calling shutdown right after submit lets that thread end once the task is done. Any failure,
     * including interruption, gives null.
     */
    public static Bitmap getBitmapFromURL(String src) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Bitmap> future = executor.submit(() -> fetchBitmap(src));
        executor.shutdown();
        Bitmap bitmap = null;
        try {
            bitmap = future.get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * An I/O failure is logged and yields null, and BitmapFactory also returns null for a body it
     * cannot decode.
     */
    private static Bitmap fetchBitmap(String src) throws Exception {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            Utils.log(TAG, "getBitmapFromURL Error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Expects seconds, which are multiplied into milliseconds for Date. German gets the medium
     * date style and other languages the short one. The optional time part is always short and
     * uses the JVM default time zone.
     */
    public static String timestampToLocalDate(long timeStamp, String language, boolean addTimestamp) {
        DateFormat dateFormat;
        Locale locale = new Locale(language);
        Date date = new Date(timeStamp * 1000);
        int dateFormatFlag = DateFormat.SHORT;
        if (language.equals("de")) {
            dateFormatFlag = DateFormat.MEDIUM;
        }
        if (!addTimestamp) {
            dateFormat = DateFormat.getDateInstance(dateFormatFlag, locale);
        } else {
            dateFormat = DateFormat.getDateTimeInstance(dateFormatFlag, DateFormat.SHORT, locale);
        }
        return dateFormat.format(date);
    }

    /**
     * Parses "H:M:S" into seconds, so "01:02:03" gives 3600 + 120 + 3 = 3723. Null or empty input
     * gives Integer.MAX_VALUE, and an hour part of "-1" returns -1.
     */
    public static int runtimeToDuration(String saved_duration) {

        if (saved_duration == null || saved_duration.isEmpty() || saved_duration.length() == 0) {
            return Integer.MAX_VALUE;
        }

        String[] temp = saved_duration.split(":");

        int duration = 0;

        if (temp[0].equals("-1")) {
            return Integer.parseInt(temp[0]);
        }

        // Each part is truncated before it is multiplied, so "1.5:0:0" counts as 3600. Input with
        // fewer than three parts throws ArrayIndexOutOfBoundsException.
        duration += (int) (Float.parseFloat(temp[0])) * 60 * 60;  // h
        duration += (int) (Float.parseFloat(temp[1])) * 60;      // m
        duration += (int) (Float.parseFloat(temp[2])); // s

        return duration;
    }

    static private final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Returns the current value and advances the counter with compare-and-set, retrying if another
     * thread moved it in between. At 0x00FFFFFF it returns that value and stores 1 next.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Draws the bitmap scaled and centered into the target size minus the offset, with a blurred,
     * colored shadow shifted by dx and dy behind it. Height comes before width in the parameters.
     */
    public static Bitmap addShadow(final Bitmap bm, final int dstHeight, final int dstWidth, int color, int size, float dx, float dy) {
        Bitmap mask = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ALPHA_8);
        Matrix scaleToFit = new Matrix();
        RectF src = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        RectF dst = new RectF(0, 0, dstWidth - dx, dstHeight - dy);
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        Matrix dropShadow = new Matrix(scaleToFit);
        dropShadow.postTranslate(dx, dy);

        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawBitmap(bm, scaleToFit, paint);

        // The mask already holds the fitted bitmap. SRC_OUT keeps the shifted copy only where that
        // fitted image left the mask empty, so the shadow never shows through the picture.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(bm, dropShadow, paint);

        // size is the blur radius in pixels. The mask is painted in the shadow color first, and
        // the fitted bitmap is drawn over it without a paint.
        BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);

        Bitmap ret = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas retCanvas = new Canvas(ret);
        retCanvas.drawBitmap(mask, 0, 0, paint);
        retCanvas.drawBitmap(bm, scaleToFit, null);
        // Only the temporary mask is recycled; the input bitmap stays usable.
        mask.recycle();
        return ret;
    }

    /**
     * cornerRadius and shadowPadding are dimension resource IDs and shadowColor is a color
     * resource ID, while strokeColor is a color value used as the fill.
     */
    public static Drawable generateBackgroundWithShadow(View view, int strokeColor,
                                                        int cornerRadius, int shadowColor, int shadowPadding, int verticalGravity) {

        float cornerRadiusPx = view.getContext().getResources().getDimension(cornerRadius);
        int shadowPaddingPx = (int) view.getContext().getResources().getDimension(shadowPadding);
        int shadowColorInt = ContextCompat.getColor(view.getContext(), shadowColor);

        float[] cornerRadii = new float[]{cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setShadowLayer(cornerRadiusPx, 0, 0, 0);

        Rect padding = new Rect();
        padding.left = shadowPaddingPx;
        padding.right = shadowPaddingPx;
        int shadowOffsetY;

        // 48 doubles the top padding and lifts the shadow, 17 keeps the padding even with no
        // offset, and any other value doubles the bottom padding and lowers the shadow. With 9 px
        // padding, 48 gives top 18, bottom 9 and offset -3.
        switch (verticalGravity) {
            case 48:

                padding.top = shadowPaddingPx * 2;
                padding.bottom = shadowPaddingPx;

                shadowOffsetY = shadowPaddingPx * -1 / 3;
                break;
            case 17:
                padding.top = shadowPaddingPx;
                padding.bottom = shadowPaddingPx;

                shadowOffsetY = 0;
                break;
            default:
                padding.top = shadowPaddingPx;
                padding.bottom = shadowPaddingPx * 2;

                shadowOffsetY = shadowPaddingPx / 3;
        }

        ShapeDrawable shape = new ShapeDrawable();
        shape.setPadding(padding);
        shape.getPaint().setColor(strokeColor);
        shape.getPaint().setShadowLayer(cornerRadiusPx / 3, 0, shadowOffsetY, shadowColorInt);

        // A software layer with this paint lets the paint's shadow layer render, and it changes
        // the view itself, not only the drawable.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shape.getPaint());
        shape.setShape(new RoundRectShape(cornerRadii, null, null));

        LayerDrawable composed = new LayerDrawable(new Drawable[]{shape});

        // Top and bottom insets are doubled whatever the gravity, which leaves room for the shadow
        // on both edges.
        composed.setLayerInset(0, shadowPaddingPx, shadowPaddingPx * 2, shadowPaddingPx, shadowPaddingPx * 2);

        return composed;
    }

    /**
     * The corner arguments are dimension resource IDs, the colors are used directly, and the
     * insets are raw pixels. The shadow has no offset, and its blur is a third of the bottom-left
     * radius.
     */
    public static Drawable updateBackgroundWithShadow(View view, int fillColor, int strokeColor, boolean useStroke,
                                                      int cornerBottomLeft, int cornerBottomRight, int cornerTopLeft, int cornerTopRight,
                                                      int shadowColor, int inSetLeft, int inSetRight, int inSetTop, int inSetBottom) {

        Context context = view.getContext();

        float cornerBottomLeftRadiusPx = context.getResources().getDimension(cornerBottomLeft);
        float cornerBottomRightRadiusPx = context.getResources().getDimension(cornerBottomRight);
        float cornerTopLeftRadiusPx = context.getResources().getDimension(cornerTopLeft);
        float cornerTopRightRadiusPx = context.getResources().getDimension(cornerTopRight);

        float[] cornerRadii = new float[]{cornerBottomLeftRadiusPx, cornerBottomLeftRadiusPx,
                cornerTopLeftRadiusPx, cornerTopLeftRadiusPx,
                cornerTopRightRadiusPx, cornerTopRightRadiusPx,
                cornerBottomRightRadiusPx, cornerBottomRightRadiusPx
        };

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setShadowLayer(cornerBottomLeftRadiusPx, 0, 0, 0);

        ShapeDrawable shape = new ShapeDrawable();
        shape.getPaint().setColor(fillColor);
        shape.getPaint().setShadowLayer(cornerBottomLeftRadiusPx / 3, 0, 0, shadowColor);

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shape.getPaint());
        shape.setShape(new RoundRectShape(cornerRadii, null, null));

        LayerDrawable composed;
        // The 5 px stroke is inset 2 px less than the fill on every side, so it reaches 2 px
        // beyond the filled shape.
        if (useStroke) {
            GradientDrawable stroke = new GradientDrawable();
            stroke.setCornerRadii(cornerRadii);
            stroke.setStroke(5, strokeColor);
            composed = new LayerDrawable(new Drawable[]{shape, stroke});
            composed.setLayerInset(1, inSetLeft - 2, inSetTop - 2, inSetRight - 2, inSetBottom - 2);
        } else {
            composed = new LayerDrawable(new Drawable[]{shape});
        }

        composed.setLayerInset(0, inSetLeft, inSetTop, inSetRight, inSetBottom);

        return composed;
    }

    public static void setupBorderDrawableForView(View view, int cornerTopLeft, int cornerBottomLeft, int cornerTopRight, int cornerBottomRight,
                                                  int strokeWidth, int strokeColor) {
        Context context = view.getContext();
        Resources resources = context.getResources();

        float cornerTopLeftRadiusPx = resources.getDimension(cornerTopLeft);
        float cornerBottomLeftRadiusPx = resources.getDimension(cornerBottomLeft);
        float cornerTopRightRadiusPx = resources.getDimension(cornerTopRight);
        float cornerBottomRightRadiusPx = resources.getDimension(cornerBottomRight);

        float[] cornerRadii = new float[]{cornerTopLeftRadiusPx, cornerTopLeftRadiusPx, cornerTopRightRadiusPx, cornerTopRightRadiusPx, cornerBottomRightRadiusPx, cornerBottomRightRadiusPx, cornerBottomLeftRadiusPx, cornerBottomLeftRadiusPx};

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadii(cornerRadii);
        borderDrawable.setStroke(strokeWidth, strokeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Only the focused state has a drawable, so the border shows while the view has focus and
        // nothing is drawn otherwise.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, borderDrawable);

        view.setForeground(stateListDrawable);
    }


    /**
     * With a stored app context the task is posted to the main looper and runs later, even when
     * the caller is already on the main thread. Without one it runs at once on the calling thread.
     */
    public static void runOnMainThread(Runnable task) {
        if (appContext != null) {
            new Handler(appContext.getMainLooper()).post(task);
        } else task.run();
    }

    public static Drawable changeResourceDrawableColor(Context ctx, int res_id, int newColor){
        // Extract the drawable with the old color from resources
        Drawable drawableWithOldColor = ContextCompat.getDrawable(ctx, res_id);

        try {
            DrawableCompat.setTint(drawableWithOldColor, newColor);
        } catch (Exception e){
            // on failure the drawable is returned in its original color
        }
        return drawableWithOldColor;
    }

    /**
     * List and album modes collapse to the single video or audio mode, and every other mode is
     * returned unchanged.
     */
    public static PlayMode overridePlayMode(PlayMode playMode){
        if (playMode == PlayMode.playlist) return PlayMode.video;
        if (playMode == PlayMode.videolist) return PlayMode.video;
        if (playMode == PlayMode.audiolist) return PlayMode.audio;
        if (playMode == PlayMode.audioalbum) return PlayMode.audio;
        return playMode;
    }

    /**
     * Casts the stored app context, so it throws unless that context is an Activity, and it
     * returns null when none was set.
     */
    public static Activity getRunningActivity (){
        return getRunningActivity(appContext);
    }

    /**
     * Any skin not matched, LINES included, uses the lines layout. A null skin throws because
     * equals is called on it.
     */
    public static int loaderSkinToLayoutId(LoaderSkin skin){
        if (skin.equals(LoaderSkin.DOUBLE_BOUNCE))
            return R.layout.buffering_double_bounce_layout_part ;
        if (skin.equals(LoaderSkin.MATERIAL))
            return R.layout.buffering_material_layout_part ;
        if (skin.equals(LoaderSkin.METRO))
            return R.layout.buffering_metro_layout_part ;
        if (skin.equals(LoaderSkin.IOS))
            return R.layout.buffering_ios_layout_part ;
        if (skin.equals(LoaderSkin.LINES))
            return R.layout.buffering_lines_layout_part ;
        return R.layout.buffering_lines_layout_part ;
    }

    public static String getUserAgent() {
        return "examplePlayer-android";
    }

    public static String finalizeUrlString(String original) {
        String modified;
        try {
            modified = original;

            // A leading slash gets "http:" prepended. Any exception, such as null input, yields an
            // empty string.
            if (modified.startsWith("/"))
                modified = "http:" + modified;

            return modified;
        } catch (Exception e) {
            return "";
        }
    }

    public static Context getAppContext() {return appContext;}

    public static void setAppContext(Context context) { appContext = context; }

    /**
     * An empty or null restriction allows every app. Otherwise appId must equal one
     * comma-separated entry exactly, so with "a, b" the ID "b" fails because of the space.
     */
    public static boolean checkRestrictToAppIDs(String restrictToValue, String appId) {
        if(TextUtils.isEmpty(restrictToValue)) return true;
        String[] ids = restrictToValue.split(",");
        for (String id : ids) {
            if (appId.equals(id)) return true;
        }
        return false;
    }

}
