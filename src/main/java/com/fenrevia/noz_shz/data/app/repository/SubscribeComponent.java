/*
 * Runs Rx Observables with the work on the IO scheduler and the results delivered on the main
 * scheduler, and collects every subscription in one CompositeDisposable. Both schedulers come from
 * the application's threading module, so App.instance must be set up before construction. Calling
 * dispose cancels all tracked subscriptions. After that, the CompositeDisposable disposes any
 * subscription added to it at once, so this component cannot be reused.
 */
package com.fenrevia.noz_shz.data.app.repository;

import io.reactivex.Observable;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

import app.rx.ErrorHandlers;

public class SubscribeComponent {
    private CompositeDisposable  compositeDisposable;
    private ThreadingModule threadingModule;

    public SubscribeComponent(){
        compositeDisposable = new CompositeDisposable();
        threadingModule = App.instance.getApplicationComponent().getThreadingModule();
    }

    @SuppressWarnings("WeakerAccess")
    public <T> void subscribeT(Observable<T> observable, Consumer<T> onSuccess) {
        compositeDisposable.add(observable
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(onSuccess, ErrorHandlers.defaultErrorHandler));
    }

    /**
     * Same threading as the two-argument overload, but failures go to the caller's onError.
     */
    public <T> void subscribeT(Observable<T> observable, Consumer<T> onSuccess, Consumer<? super Throwable> onError) {
        compositeDisposable.add(observable
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(onSuccess, onError));
    }

    public void dispose(){
        compositeDisposable.dispose();
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}
