/*
 * Bundles a result code, a binder, a PendingIntent, an o0_2, two Player.Commands sets, extras and
 * an l0_2 under base-36 keys "0" to "7".
 */
package androidx.media3.session;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.Player;

import bundling.ConnectionCreators;
import compat.BinderBundles;

public final class c_2 implements Bundleable {
    public static final ConnectionCreators j = ConnectionCreators.CONNECTION;
    public final int a;
    public final g_2 c;
    public final o0_2 e;
    public final Player.Commands f;
    public final Player.Commands g;
    public final PendingIntent d;
    public final Bundle h;
    public final l0_2 i;

    public c_2(int resultCode, g_2 binder, PendingIntent pendingIntent, o0_2 sessionInfo,
            Player.Commands availableCommands, Player.Commands availablePlayerCommands, Bundle extras,
            l0_2 capabilities) {
        a = resultCode;
        c = binder;
        this.e = sessionInfo;
        this.f = availableCommands;
        g = availablePlayerCommands;
        this.d = pendingIntent;
        this.h = extras;
        this.i = capabilities;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(a(0), a);
        // The binder goes in through BinderBundles via c.asBinder(), so c must be non-null, as
        // must e, f, g and i, which are dereferenced below.
        BinderBundles.putBinder(bundle, a(1), c.asBinder());
        bundle.putParcelable(a(2), d);
        bundle.putBundle(a(3), e.toBundle());
        bundle.putBundle(a(4), f.toBundle());
        bundle.putBundle(a(5), g.toBundle());
        bundle.putBundle(a(6), h);
        // Each of the three flags is true when either command set lacks that code. For example,
        // with 17 in f but not in g the first flag is true; it is false only when both sets
        // contain 17.
        bundle.putBundle(a(7), i.i(!g.contains(17) || !f.contains(17), !g.contains(18) || !f.contains(18),
                !g.contains(28) || !f.contains(28)));
        return bundle;
    }

    public static String a(int index) {
        return Integer.toString(index, 36);
    }
}
