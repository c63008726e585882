/*
 * Completable that subscribes to its source on the given scheduler. subscribeActual gives the
 * downstream a ResumeObserver, schedules that observer as a Runnable and keeps the task in its
 * SequentialDisposable. When the task runs, the source is subscribed with the same observer, which
 * passes completion and errors through unchanged. Disposing it cancels both the pending task and
 * the source subscription.
 */
package completable;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Completable;

public final class CompletableCompose extends Completable {

    public final Scheduler mapper;

    public final Completable source;

    public CompletableCompose(
            Completable source,
            Scheduler mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(CompletableObserver observer) {
        ResumeObserver parent = new ResumeObserver(observer, source);
        // Downstream may dispose before the task is stored; replace then disposes the task as it
        // arrives.
        observer.onSubscribe(parent);

        // The source is subscribed from the scheduled task
        Disposable d = mapper.scheduleDirect(parent);

        SequentialDisposable sd = parent.sequentialDisposable;

        DisposableHelper.replace(sd, d);
    }

    /**
     * Serves as downstream's Disposable, the scheduled Runnable and the source's observer; its own
     * reference holds the source subscription.
     */
    public static final class ResumeObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {

        public final SequentialDisposable sequentialDisposable;

        public final CompletableObserver downstream;

        public final Completable next;

        public ResumeObserver(CompletableObserver downstream, Completable next) {
            this.downstream = downstream;
            this.next = next;
            this.sequentialDisposable = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only one upstream is accepted; setOnce disposes and reports a second.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(sequentialDisposable);
        }

        @Override
        public boolean isDisposed() {
            // Checks only the source slot, which dispose also marks.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            next.subscribe(this);
        }
    }
}
