/*
 * Keeps one screen's open dialog and its answer callback together. callback is typed Object so it
 * can hold any of the nested callback interfaces; users cast it to the one they expect.
 */
package dialog;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds the dialog a screen shows on its activity and the callback that receives the user's answer; dismiss()
 * closes a dialog that is open.
 */
public class DialogHelper {
    public final FragmentActivity activity;
    public final Object callback;
    public Dialog dialog;

    public DialogHelper(FragmentActivity activity, Object callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public DialogHelper(FragmentActivity activity, Listener callback) {
        // The cast picks the Object constructor; without it this call would resolve to this same
        // constructor.
        this(activity, (Object) callback);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was already closed, so a second call does
        // nothing.
        dialog = null;
    }

    /** Receives the dialog's result. */
    public interface Listener {
        void onResult(Object result);
    }

    /** Asked to check the push permission. */
    public interface Callback {
        void checkPushPermission();
    }

    /** Told when the user confirms. */
    public interface DialogCallback {
        void onConfirm();
    }

    /** Told which list item the user picked. */
    public interface ItemListener {
        void onItemSelected(int position);
    }
}
