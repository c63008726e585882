package tv.calbeto.android.play.rx;

import yf.a_2;

import zf.b_2;

/**
 * Observer for completables: it registers each subscription with the shared composite so disposing
 * the composite cancels it. Completion and errors are ignored.
 */
public class DefaultCompletableObserver implements a_2 {

    private final zf.a_2 compositeDisposable;

    public DefaultCompletableObserver(final zf.a_2 compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(b_2 d) {
        compositeDisposable.b(d);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
