package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import functions.ActionSupplier;

/**
 * Shared supplier that always yields Boolean.TRUE.
 */
public final class TrueSupplier implements ActionSupplier {
    public static final TrueSupplier INSTANCE = new TrueSupplier();

    @Override
    public final Object invoke() {
        int mainFragmentMode = MainFragment.DEFAULT_MODE;
        return Boolean.TRUE;
    }
}
