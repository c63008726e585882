/*
 * Application-wide component base whose release simply delegates to inject, so the injection runs
 * each time release is called. Subclasses supply flags, inject and the activity builder.
 */
package app.injection;

import java.util.Set;

import components.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of the application-wide component: the injection of App and the builder of the
 * activity-retained component.
 */
public abstract class SingletonScopeBase implements GeneratedComponent, Releasable {
    public abstract Set<Boolean> flags();

    public abstract void inject();

    public abstract ActivityComponentBuilder activityComponentBuilder();

    @Override
    public void release() {
        inject();
    }
}
