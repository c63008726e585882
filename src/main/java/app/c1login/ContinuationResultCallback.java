/*
 * Resumes a suspended coroutine from a ResultCallback. Success resumes it with the string "ok",
 * failure and error resume it with the exception so the awaiting call throws, and cancel cancels
 * the continuation.
 */
package app.c1login;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationResultCallback implements C1SessionCoroutines.ResultCallback {
    public final CancellableContinuation continuation;

    public ContinuationResultCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    public void onSuccess() {
        continuation.resumeWith("ok");
    }

    public void onFailure(Exception e) {
        if (e != null) {
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    public void onError(Exception e) {
        if (e != null) {
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    public void onCancel() {
        continuation.cancel(null);
    }
}
