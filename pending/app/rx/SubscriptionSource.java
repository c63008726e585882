package app.rx;

import streams.EventStream;

import disposables.DisposableResource;

import functions.ResultConsumer;

public abstract class SubscriptionSource<T> extends EventStream<T> {
    /**
     * Subclasses hand the observer a DisposableResource for the subscription.
     */
    public abstract void subscribeTo(ResultConsumer<? super DisposableResource> observer);
}
