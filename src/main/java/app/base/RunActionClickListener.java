/*
 * Runs a stored RxJava Action when a dialog button is clicked. Any exception it throws is caught
 * and passed to the logger, so the click never propagates it.
 */
package app.base;

import android.content.DialogInterface;

import io.reactivex.functions.Action;
import logging.Logger;

/**
 * Listener used by dialogs
 */
public final class RunActionClickListener implements DialogInterface.OnClickListener {
    public final Action action;

    public RunActionClickListener(Action action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        var action = this.action;
        String tag = BaseFragment.TAG;
        try {
            action.run();
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
