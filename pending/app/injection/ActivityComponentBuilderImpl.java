package app.injection;

import components.ActivityComponentBuilder;

/**
 * Builds the activity-retained component of AppComponent.
 */
public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    public final AppComponent appComponent;

    public ActivityComponentBuilderImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public SingletonComponentImpl build() {
        return new SingletonComponentImpl(appComponent);
    }
}
