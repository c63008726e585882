package app.injection;

/**
 * The activity-retained component, child of AppComponent; view-model components are built under it.
 */
public final class SingletonComponentImpl {
    public final AppComponent appComponent;

    public SingletonComponentImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
