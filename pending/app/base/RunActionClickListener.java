package app.base;

import android.content.DialogInterface;

import functions.ActionConsumer;
import logging.Logger;

/**
 * Listener used by dialogs
 */
public final class RunActionClickListener implements DialogInterface.OnClickListener {
    public final ActionConsumer action;

    public RunActionClickListener(ActionConsumer action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Exceptions from the action are logged rather than rethrown, matching kind 0 of
        // ActionClickListener.
        var action = this.action;
        String tag = BaseFragment.TAG;
        try {
            action.run();
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
