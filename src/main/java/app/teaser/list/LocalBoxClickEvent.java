/*
 * Immutable event that carries the adapter as an untyped Object and the editions as a wildcard
 * list, so receivers must cast both.
 */
package app.teaser.list;

import java.util.List;

/** A tap on the local box's edition title: the spinner adapter and the editions to choose from. */
public final class LocalBoxClickEvent {
    public final Object adapter;
    public final List<?> localEditions;

    public LocalBoxClickEvent(Object adapter, List<?> localEditions) {
        this.adapter = adapter;
        this.localEditions = localEditions;
    }
}
