/*
 * Notifications iterate over a private copy, so changes to the source list during a pass affect
 * neither that pass nor this batch.
 */
package stream;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A snapshot of a listener list, so listeners may unregister while they are notified. */
public final class ListenerBatch<T> {
    private final List<T> listeners;

    private ListenerBatch(List<T> listeners) {
        this.listeners = listeners;
    }

    public static <T> ListenerBatch<T> of(List<T> listeners) {
        // The copy is taken here, once; a null source list throws NullPointerException.
        return new ListenerBatch<>(new ArrayList<>(listeners));
    }

    public void forEach(Consumer<? super T> action) {
        for (T listener : listeners) {
            action.accept(listener);
        }
    }
}
