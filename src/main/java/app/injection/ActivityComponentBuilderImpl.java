/*
 * Hilt builder that ignores its inputs and wraps the shared AppComponent.
 */
package app.injection;

import components.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the activity-retained component of AppComponent.
 */
public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder, ActivityRetainedComponentBuilder {
    public final AppComponent appComponent;

    public ActivityComponentBuilderImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is ignored, and returning this lets the builder chain continue.
        return this;
    }

    @Override
    public SingletonComponentImpl build() {
        // Each call builds a new SingletonComponentImpl around the same AppComponent.
        return new SingletonComponentImpl(appComponent);
    }
}
