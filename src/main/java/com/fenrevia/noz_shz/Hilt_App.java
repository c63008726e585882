/*
 * Application base whose dependency component is an AppComponent built from an AppModule wrapping
 * this application, supplied through Hilt's ApplicationComponentManager.
 */
package com.fenrevia.noz_shz;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

import app.injection.AppComponent;
import app.injection.Releasable;

import modules.AppModule;

public abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
    public boolean onCreateCalled = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // Each call builds a new AppComponent around this application.
            return new AppComponent(new AppModule(Hilt_App.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        // The component is created by componentManager.generatedComponent().
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag makes release run at most once even if onCreate is entered again, and it runs
        // before super.onCreate.
        if (!onCreateCalled) {
            onCreateCalled = true;
            ((Releasable) componentManager.generatedComponent()).release();
        }
        super.onCreate();
    }
}
