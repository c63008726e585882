package app.injection;

import androidx.lifecycle.SavedStateHandle;

import components.ScopedComponentBuilder;

/**
 * Holds the app and screen components and a view-model store field, which stays null until
 * something assigns it.
 */
public final class ScopedComponentBuilderImpl implements ScopedComponentBuilder {
  public final AppComponent appComponent;

  public final SingletonComponentImpl screenComponent;

  public SavedStateHandle viewModelStore;

  public ScopedComponentBuilderImpl(AppComponent appComponent, SingletonComponentImpl screenComponent) {
    this.appComponent = appComponent;
    this.screenComponent = screenComponent;
  }
}
