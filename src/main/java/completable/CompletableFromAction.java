/*
 * Completable that runs the action synchronously on each subscription and signals completion or
 * the action's error, unless the downstream disposed meanwhile.
 */
package completable;

import io.reactivex.rxjava3.functions.Action;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Completable;

public final class CompletableFromAction extends Completable {

    public final Action action;

    /**
     * Constructs a CompletableFromAction instance with the given value.
     *
     * @param action the action to call on subscription
     */
    public CompletableFromAction(Action action) {
        this.action = action;
    }

    @Override
    public final void subscribeActual(CompletableObserver observer) {
        Action emptyAction = Functions.EMPTY_ACTION;
        // Wraps an empty action, so it only tracks disposal and cannot stop a running action.
        Disposable d = Disposable.fromAction(emptyAction);
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }

        try {
            action.run();
        } catch (Throwable e) {
            // Fatal errors are rethrown; after disposal other errors go to RxJava's global handler
            // instead of being dropped.
            io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
