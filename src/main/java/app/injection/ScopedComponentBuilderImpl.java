/*
 * Collects the inputs for a ViewModel-scoped component and builds a ViewModelModule from the two
 * parent components it was given. The SavedStateHandle is stored and the lifecycle is accepted,
 * but build passes on only the two components.
 */
package app.injection;

import androidx.lifecycle.SavedStateHandle;

import components.ScopedComponentBuilder;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ScopedComponentBuilderImpl implements ScopedComponentBuilder, ViewModelComponentBuilder {
  public final AppComponent appComponent;

  public final SingletonComponentImpl screenComponent;

  public SavedStateHandle viewModelStore;

  public ScopedComponentBuilderImpl(AppComponent appComponent, SingletonComponentImpl screenComponent) {
    this.appComponent = appComponent;
    this.screenComponent = screenComponent;
  }

  @Override
  public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
    this.viewModelStore = handle;
    return this;
  }

  @Override
  public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
    // Returns this without keeping the lifecycle.
    return this;
  }

  @Override
  public ViewModelModule build() {
    // Each call creates a separate ViewModelModule; the builder can be reused.
    return new ViewModelModule(appComponent, screenComponent);
  }
}
