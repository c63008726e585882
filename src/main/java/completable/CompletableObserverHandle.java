/*
 * Observer that moves a Completable's terminal signal onto a scheduler. onError or onComplete
 * schedules this object, and run delivers the stored error or completion downstream. It is also
 * downstream's Disposable, holding first the upstream subscription, then the scheduled task.
 */
package completable;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableObserverHandle extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {

    public final CompletableObserver downstream;

    public final Scheduler source;

    /**
     * Set in onError before scheduling; run clears it, and null means completion.
     */
    public Throwable error;

    public CompletableObserverHandle(CompletableObserver downstream, Scheduler source) {
        this.downstream = downstream;
        this.source = source;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        error = e;
        Disposable d = source.scheduleDirect(this);
        // Swapping in the task lets dispose cancel a delivery not yet run.
        DisposableHelper.replace(this, d);
    }

    @Override
    public void onComplete() {
        Disposable d = source.scheduleDirect(this);
        DisposableHelper.replace(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void run() {
        Throwable ex = error;
        if (ex != null) {
            error = null;
            downstream.onError(ex);
        } else {
            downstream.onComplete();
        }
    }
}
