/*
 * Lazily maps each element of an Iterable through an ElementFunction, giving a fresh b0_2 iterator
 * on every iterator() call.
 */
package com.google.common.collect;

import function.ElementFunction;
import java.util.Iterator;
import java.util.Objects;

public final class z_2 extends p_2<Object> {
    public final Iterable c;
    public final ElementFunction d;

    @Override
    public final Iterator<Object> iterator() {
        Iterator it = this.c.iterator();
        ElementFunction function = this.d;
        // A null source or function fails here on iteration, not in the constructor.
        Objects.requireNonNull(it);
        Objects.requireNonNull(function);
        return new b0_2(it, function);
    }

    public z_2(Iterable iterable, ElementFunction function) {
        this.c = iterable;
        this.d = function;
    }
}
