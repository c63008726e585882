/*
 * Packs six values into an Android Bundle under short base-36 string keys so they can be carried
 * between processes, and exposes a creator from the bundling package through the static field h.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Bundleable;

import bundling.ActionCreators;

public final class a_2 implements Bundleable {
    public static final ActionCreators h = ActionCreators.ACTION;
    public final n0_2 a;
    public final int c;
    public final int d;
    public final CharSequence e;
    public final Bundle f;
    public final boolean g;

    public a_2(n0_2 playerInfo, int currentIndex, int sessionIndex, CharSequence title, Bundle extras,
            boolean isPlaying) {
        a = playerInfo;
        c = currentIndex;
        this.d = sessionIndex;
        this.e = title;
        // The field holds its own Bundle copy, so later changes the caller makes to the passed
        // bundle's mappings do not reach toBundle.
        f = new Bundle(extras);
        this.g = isPlaying;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null first field leaves key "0" absent rather than storing a null bundle.
        if (a != null) {
            bundle.putBundle(a(0), a.toBundle());
        }
        bundle.putInt(a(1), c);
        bundle.putInt(a(2), d);
        bundle.putCharSequence(a(3), e);
        bundle.putBundle(a(4), f);
        bundle.putBoolean(a(5), g);
        return bundle;
    }

    /**
     * Keys are the index in base 36, so indexes 0 to 5 give "0" to "5" and index 10 would give
     * "a".
     */
    public static String a(int index) {
        return Integer.toString(index, 36);
    }
}
