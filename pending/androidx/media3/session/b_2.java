/*
 * Bundles an int code, a string, a second int and an extras Bundle under base-36 keys "0" to "3",
 * with a creator exposed through the static field f.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Bundleable;

import bundling.RequestCreators;

public final class b_2 implements Bundleable {
    public static final RequestCreators f = RequestCreators.REQUEST;
    public final int a;
    public final String c;
    public final int d;
    public final Bundle e;

    public b_2(int commandCode, String customAction, int extraInt, Bundle extras) {
        this.a = commandCode;
        this.c = customAction;
        this.d = extraInt;
        // The extras Bundle is kept as given rather than copied, so changes the caller makes
        // afterwards show up in toBundle.
        this.e = extras;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(a(0), a);
        bundle.putString(a(1), c);
        bundle.putInt(a(2), d);
        bundle.putBundle(a(3), e);
        return bundle;
    }

    public static String a(int index) {
        return Integer.toString(index, 36);
    }
}
