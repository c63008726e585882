package com.fenrevia.noz_shz;

import android.app.Application;

import components.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import app.injection.Releasable;

public abstract class Hilt_App extends Application implements GeneratedComponentManager {
    public boolean onCreateCalled = false;
    public final d_2 componentManager = new d_2(new e_2() {});

    @Override
    public final Object generatedComponent() {
        // The component is created by d_2.n().
        return componentManager.n();
    }

    @Override
    public void onCreate() {
        // The flag makes release() run only once, even if onCreate is called again, and always
        // before Application.onCreate.
        if (!onCreateCalled) {
            onCreateCalled = true;
            ((Releasable) componentManager.n()).release();
        }
        super.onCreate();
    }
}
