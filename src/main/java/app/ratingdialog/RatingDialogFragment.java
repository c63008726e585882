/*
 * Builds an alert dialog from argument strings. Every button stores a value under the rating
 * preference key synchronously and then runs the optional callback. The first button also opens
 * the store. The no-argument constructor, which the system uses when it recreates a fragment,
 * leaves the callback null.
 */
package app.ratingdialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

/**
 * The app rating prompt with the headline, text and three buttons of the config's rating entry
 * (arguments bundle_extra_h1, _txt, _btn1, _btn2, _btn3). The first button opens the app's store
 * page and, like the third, turns the prompt off for good (a negative show_rating_dialog_in);
 * the second asks again later (the time in seconds is stored).
 */
public class RatingDialogFragment extends DialogFragment {
    public static final String TAG = "RatingDialogFragment";

    /** Runs after a button was chosen; may be null. */
    private final Runnable onChosen;

    public RatingDialogFragment() {
        this(null);
    }

    public RatingDialogFragment(Runnable onChosen) {
        this.onChosen = onChosen;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was shown without
        // arguments.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("bundle_extra_h1"))
                .setMessage(args.getString("bundle_extra_txt"))
                .setPositiveButton(args.getString("bundle_extra_btn1"), (dialog, which) -> {
                    // The value is stored before the store page opens, so the prompt stays off
                    // even if opening the page fails.
                    choose(-1L);
                    openStorePage();
                })
                .setNeutralButton(args.getString("bundle_extra_btn2"), (dialog, which) -> choose(System.currentTimeMillis() / 1000))
                .setNegativeButton(args.getString("bundle_extra_btn3"), (dialog, which) -> choose(-1L))
                .create();
    }

    /**
     * Writes synchronously, so the value is stored before the callback runs. For example, the
     * neutral button at a clock of 1,000,500 ms stores 1000, while the other two buttons store -1.
     */
    private void choose(long showRatingDialogIn) {
        App.instance.getApplicationComponent().getSharedPreferencesModule()
                .putLongSynchronously(SharedPreferencesModule.SHOW_RATING_DIALOG_IN, showRatingDialogIn);
        if (onChosen != null) {
            onChosen.run();
        }
    }

    /** The store app's page of this app, or the web store page when no store app is there. */
    private void openStorePage() {
        String packageName = requireContext().getPackageName();
        try {
            // Tries the store app's URI scheme first. When no activity handles it,
            // ActivityNotFoundException leads to the web address of the same page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
