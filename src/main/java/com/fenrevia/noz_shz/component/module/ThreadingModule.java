/*
 * Hands out the RxJava IO scheduler and the Android main-thread scheduler. Each is looked up once
 * and cached in a field, so later calls return the same object.
 */
package com.fenrevia.noz_shz.component.module;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class ThreadingModule {

    private Scheduler ioScheduler;

    private Scheduler mainScheduler;

    private Scheduler provideMainScheduler() {
        // Fails fast with a NullPointerException carrying this message if the Android main-thread
        // scheduler comes back null.
        return Objects.requireNonNull(AndroidSchedulers.mainThread(), "scheduler == null");
    }

    public Scheduler getIoScheduler() {
        if (ioScheduler == null) {
            ioScheduler = provideIoScheduler();
        }
        return ioScheduler;
    }

    public Scheduler getMainScheduler() {
        if (mainScheduler == null) {
            mainScheduler = provideMainScheduler();
        }
        return mainScheduler;
    }

    private Scheduler provideIoScheduler() {
        return Schedulers.io();
    }
}
