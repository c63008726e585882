/*
 * Stateless helpers for the device's display, progress bar tints and the soft keyboard. The size
 * helpers read the display metrics of the given context, while dpToPx uses the system resources.
 * tint and tintProgressBar are aliases of setProgressColor, and hideSoftKeyboard is an alias of
 * hideKeyboard(Activity).
 */
package app.c1login;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.fenrevia.noz_shz.App;

/**
 * Screen sizes, dp conversion, progress tints and keyboard hiding.
 */
public final class DisplayUtils {
    /** Smallest width, in dp, from which the device counts as a tablet. */
    public static final int TABLET_MIN_WIDTH_DP = 600;

    public static boolean isTablet() {
        // Reads App.instance, so it needs the application to be created. A smallest width of 600
        // dp or more counts as a tablet.
        return App.instance.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.75 gives 44 px. No context is needed
        // because the system display metrics are used.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The width in pixels from which layouts switch to their wide form. */
    public static int getBreakpointWidth(Context context) {
        // At density 2.0 this gives 1200 px, and at 1.5 it gives 900 px.
        return Math.round(TABLET_MIN_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    public static void setProgressColor(ProgressBar progressBar, int colorRes) {
        // The colour is resolved from the resource id, so colorRes must be a colour resource and
        // not a colour value.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(progressBar.getContext(), colorRes)));
    }

    public static void tint(ProgressBar progressBar, int colorRes) {
        setProgressColor(progressBar, colorRes);
    }

    public static void tintProgressBar(ProgressBar progressBar, int colorRes) {
        setProgressColor(progressBar, colorRes);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard of that
        // window is still hidden.
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag 0 asks the keyboard to hide unconditionally.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }
}
