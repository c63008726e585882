/*
 * Implements n_2.c_2 and holds a context, the n_2 in field b, a MediaControllerCompat and a
 * MediaBrowserCompat. Its nested browser callback feeds the browser's token to O, or defers to
 * b.a0().
 */
package androidx.media3.session;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

public class c0_2 implements n_2.c_2 {
    public Context a;
    public n_2 b;
    public s0_2 c;
    public b_2 d;
    public MediaControllerCompat e;
    public MediaBrowserCompat f;
    public d_2 g;
    public c_2 h;

    public final void O(MediaSessionCompat.Token token) {
        throw null;
    }

    public final void P(boolean flag, d_2 state) {
        throw null;
    }

    public final void Q() {
        throw null;
    }

    /**
     * Pairs an l0_2 value with a w_2 collection of a_2 entries.
     */
    public static final class c_2 {
        public l0_2 a;
        public com.google.common.collect.w_2<androidx.media3.session.a_2> b;
    }

    public static final class d_2 {}

    public final class b_2 extends MediaControllerCompat.a_2 {
        public c0_2 e;
    }

    public final class a_2 extends MediaBrowserCompat.c_2 {
        @Override
        public final void a() {
            c0_2 controller = c0_2.this;
            MediaBrowserCompat browser = controller.f;
            // While the browser field is still null this hook does nothing; otherwise the token
            // from browser.b() is passed to O.
            if (browser != null) {
                controller.O(browser.b());
            }
        }

        @Override
        public final void b() {
            // The other two hooks share one path and both delegate to a0 on the n_2 in field b.
            c0_2.this.b.a0();
        }

        @Override
        public final void c() {
            c0_2.this.b.a0();
        }
    }
}
