package com.fenrevia.noz_shz.component.module;

import bf.v_2;

import cf.a_2;

import java.util.Objects;

/**
 * Hands out the two schedulers lazily and caches them for the lifetime of this module.
 */
public class ThreadingModule {

    private v_2 ioScheduler;

    private v_2 mainScheduler;

    private v_2 provideMainScheduler() {
        // Fails with a NullPointerException carrying this message if the main scheduler field has
        // not been set.
        return Objects.requireNonNull(a_2.a, "scheduler == null");
    }

    public v_2 getIoScheduler() {
        if (ioScheduler == null) {
            ioScheduler = provideIoScheduler();
        }
        return ioScheduler;
    }

    public v_2 getMainScheduler() {
        if (mainScheduler == null) {
            mainScheduler = provideMainScheduler();
        }
        return mainScheduler;
    }

    private v_2 provideIoScheduler() {
        return lg.a_2.b;
    }
}
