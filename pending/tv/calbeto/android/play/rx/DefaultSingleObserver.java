package tv.calbeto.android.play.rx;

import yf.e_2;

import zf.b_2;

/**
 * Observer for singles: it registers each subscription with the shared composite so disposing the
 * composite cancels it. Results and errors are ignored.
 */
public class DefaultSingleObserver<T> implements e_2<T> {

    private final zf.a_2 compositeDisposable;

    public DefaultSingleObserver(final zf.a_2 compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(b_2 d) {
        compositeDisposable.b(d);
    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
