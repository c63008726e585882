/*
 * Every lifecycle method defaults to a no-op, so calling one a presenter did not override does
 * nothing.
 */
package mvp;

/**
 * A presenter of view type V. The end-of-life call has several names across the presenters; each one overrides
 * the name it uses.
 */
public interface MvpPresenter<V> {
    default void release() {
    }

    default void dispose() {
    }

    default void detach() {
    }

    default void unsubscribe() {
    }

    default void onDestroy() {
    }

    default void detachView() {
    }

    default void unbind() {
    }
}
