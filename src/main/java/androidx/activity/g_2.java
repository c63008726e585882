/*
 * Function0 that returns its captured value as a String. invoke never reads b, so every kind
 * behaves the same, and a non-String a throws ClassCastException.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

/** Supplies a captured value; kind 2 (the only one callers build) gives the deep-link data string. */
public final class g_2 implements Function0 {
    public final Object a;
    public final int b;

    public g_2(Object value, int kind) {
        this.a = value;
        this.b = kind;
    }

    @Override
    public final Object invoke() {
        return (String) a;
    }
}
