package app.reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/** An Observable built from a function that pushes values to a subscriber (onNext/onCompleted/onError). */
public final class Producer<T> extends Observable<T> {
    public interface Subscriber<T> {
        void onNext(T value);

        void onCompleted();

        void onError(Throwable error);
    }

    public interface OnSubscribe<T> {
        void call(Subscriber<T> subscriber);
    }

    private final OnSubscribe<T> source;

    private Producer(OnSubscribe<T> source) {
        this.source = source;
    }

    public static <T> Producer<T> create(OnSubscribe<T> source) {
        return new Producer<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        source.call(new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                if (!disposable.isDisposed()) observer.onNext(value);
            }

            @Override
            public void onCompleted() {
                if (!disposable.isDisposed()) observer.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                if (!disposable.isDisposed()) observer.onError(error);
            }
        });
    }
}
