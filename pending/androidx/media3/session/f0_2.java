/*
 * Binder stub subclass that holds its a0_2 only through a weak reference, plus a per-controller
 * task interface.
 */
package androidx.media3.session;

import java.lang.ref.WeakReference;

public final class f0_2 extends f_2.a_2 {
    public static final int d;
    public WeakReference<a0_2> c;

    static {
        d = 0;
    }

    public interface a_2<T extends a0_2> {
        void d(T controller);
    }
}
