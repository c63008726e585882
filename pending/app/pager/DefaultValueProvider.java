package app.pager;

import ng.Unit;

import yg.ActionSupplier;

public final class DefaultValueProvider implements ActionSupplier {
    public static final DefaultValueProvider INSTANCE = new DefaultValueProvider();

    /**
     * Returns Unit so callers get a value with no meaning of its own.
     */
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
