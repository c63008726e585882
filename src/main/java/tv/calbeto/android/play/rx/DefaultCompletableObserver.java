/*
 * Completable observer that puts each subscription's Disposable into a caller-supplied
 * CompositeDisposable, so disposing or clearing that composite cancels the work; completion and
 * errors are ignored unless a subclass overrides them.
 */
package tv.calbeto.android.play.rx;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class DefaultCompletableObserver implements CompletableObserver {

    private final CompositeDisposable compositeDisposable;

    public DefaultCompletableObserver(final CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registering here is what lets the owner of the composite cancel this subscription later.
        compositeDisposable.add(d);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
