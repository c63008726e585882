/*
 * Provides one shared dialog click listener that does nothing, for buttons that need a listener
 * but no action.
 */
package app.base;

import android.content.DialogInterface;

/**
 * Listener used by dialogs
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String tag = BaseFragment.TAG;
    }
}
