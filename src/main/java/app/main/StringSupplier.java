/*
 * Supplies a fixed String as a Kotlin Function0. Every type returns the value given at
 * construction, so the type has no effect on the result.
 */
package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import kotlin.jvm.functions.Function0;

public final class StringSupplier implements Function0 {
    public final int type;
    public final String value;

    public StringSupplier(String s, int type) {
        this.type = type;
        this.value = s;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            default:
                String s = this.value;
                int mainFragmentMode = MainFragment.DEFAULT_MODE;
                return s;
        }
    }
}
