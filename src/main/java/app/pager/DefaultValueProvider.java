/*
 * A shared, stateless Kotlin Function0 whose invoke always returns Unit, usable as a no-op
 * default.
 */
package app.pager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultValueProvider implements Function0 {
    public static final DefaultValueProvider INSTANCE = new DefaultValueProvider();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
