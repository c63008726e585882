/*
 * Shared Function0 singleton whose invoke returns Boolean.TRUE on every call.
 */
package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import kotlin.jvm.functions.Function0;

public final class TrueSupplier implements Function0 {
    public static final TrueSupplier INSTANCE = new TrueSupplier();

    @Override
    public final Object invoke() {
        int mainFragmentMode = MainFragment.DEFAULT_MODE;
        return Boolean.TRUE;
    }
}
