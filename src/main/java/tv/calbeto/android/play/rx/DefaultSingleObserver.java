/*
 * Single observer that adds each subscription's Disposable to a shared CompositeDisposable so the
 * owner can cancel it; the value and any error are dropped unless a subclass overrides onSuccess
 * or onError.
 */
package tv.calbeto.android.play.rx;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class DefaultSingleObserver<T> implements SingleObserver<T> {

    private final CompositeDisposable compositeDisposable;

    public DefaultSingleObserver(final CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
