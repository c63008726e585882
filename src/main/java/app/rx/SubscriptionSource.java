package app.rx;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import functions.ResultConsumer;

public abstract class SubscriptionSource<T> extends Observable<T> {
    /**
     * Subclasses hand the observer a Disposable for the subscription.
     */
    public abstract void subscribeTo(ResultConsumer<? super Disposable> observer);
}
