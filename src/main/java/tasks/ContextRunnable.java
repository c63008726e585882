/*
 * A Runnable that shows one modal dialog when run. It stores the target and context for that
 * purpose, and the target goes to the dialog's button listener.
 */
package tasks;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.base.ActionClickListener;

/**
 * Runs on the main thread with a splash fragment and its context: shows the forced-update prompt,
 * whose button opens the app's store page (ActionClickListener on the fragment).
 */
public final class ContextRunnable implements Runnable {
    public final Object target;
    public final Context context;
    public final int kind;

    public ContextRunnable(Object target, Context context, int kind) {
        this.target = target;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The dialog cannot be cancelled, so neither back nor an outside tap dismisses it. The
        // button's ActionClickListener receives the target and the fixed value 2.
        new AlertDialog.Builder(context)
                .setMessage("Bitte aktualisieren Sie die App, um sie weiter zu nutzen.")
                .setPositiveButton("Aktualisieren", new ActionClickListener(target, 2))
                .setCancelable(false)
                .show();
    }
}
