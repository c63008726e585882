/*
 * Wraps an IME InputConnection so that content the IME commits is first offered to the handler's
 * commitInputContent. The wrapped connection receives the content only when that call returns
 * false.
 */
package app.glue;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * Offers content committed by the IME to a {@link ContentCommitHandler} before passing it on
 * to the wrapped connection.
 */
public final class ContentInputConnection extends InputConnectionWrapper {

    public final ContentCommitHandler listener;

    public ContentInputConnection(InputConnection inputConnection, ContentCommitHandler listener) {
        // Passing false makes the wrapper non-mutable, so setTarget cannot later swap the wrapped
        // connection.
        super(inputConnection, false);
        this.listener = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ContentCommitHandler handler = listener;
        // The payload is built only for a non-null info on API level 25 or newer; otherwise the
        // handler is called with null.
        ContentPayload payload = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? new ContentPayload(new ContentPayload.Info(inputContentInfo)) : null;
        // The || short-circuits, so content the handler accepts never reaches the wrapped
        // connection.
        return ((CallbackDispatcher) handler).commitInputContent(payload, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
