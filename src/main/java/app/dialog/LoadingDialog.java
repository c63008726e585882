/*
 * A final Dialog subclass whose single constructor only hands the Context to the platform Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class LoadingDialog extends Dialog {
    public static final int DEFAULT_THEME = 0;

    public LoadingDialog(Context context) {
        super(context);
    }
}
