/*
 * Callables whose kind picks the result: kind 0 returns the application cache directory, which
 * needs AppRuntime.applicationContext to be set first, and every other kind returns
 * SourceRegistry.Defaults.VALUE.
 */
package app.runtime;

import android.content.Context;

import java.util.concurrent.Callable;

import sources.SourceRegistry;
import defaults.DefaultSourceHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared callables; {@code kind} selects what each one returns.
 */
public final class ResourceCallable implements Callable {

    public static final ResourceCallable cacheDirSource;
    public static final ResourceCallable defaultSource;

    public final int kind;

    static {
        cacheDirSource = new ResourceCallable(0);
        defaultSource = new ResourceCallable(1);
    }

    public ResourceCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch(this.kind) {
            case 0:
                Context context = AppRuntime.applicationContext;
                // A missing context throws UninitializedPropertyAccessException naming
                // applicationContext instead of returning null.
                if(context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                    throw null;
                }

                return context.getCacheDir();
            default:
                // Returns the shared default value read from a static field; nothing is created
                // per call.
                DefaultSourceHolder holder = SourceRegistry.HOLDER;
                return SourceRegistry.Defaults.VALUE;
        }
    }
}
