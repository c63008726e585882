/*
 * A static set records the objects that have thrown. Callers test isDisabled before running
 * guarded code and report failures through handle.
 */
package safety;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * Crash shield: an object (or class) whose code threw once is marked, and guarded code skips marked objects from
 * then on instead of crashing again.
 */
public final class SafeInvoker {
    /**
     * Weak keys let a marked object be garbage-collected. Membership uses equals and hashCode, and
     * the synchronized wrapper allows marking from any thread.
     */
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private SafeInvoker() {
    }

    public static boolean isDisabled(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        crashing.add(o);
        Timber.e(e);
    }

    /**
     * Alias of handleThrowable: it marks the object and logs the throwable.
     */
    public static void handle(Throwable e, Object o) {
        handleThrowable(e, o);
    }
}
