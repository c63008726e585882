/*
 * Serves ViewModel instances by key. Only AuthViewModel is registered, under its fully qualified
 * class name. Its provider creates a new AuthViewModel on each get, built from the AppComponent's
 * memoized AuthUseCase and ConfigResortUseCase providers. The view models are therefore distinct
 * while their dependencies are shared across them.
 */
package app.injection;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelModule extends ServiceComponentBase {
  public AuthViewModelProvider authViewModelProvider;

  public ViewModelModule(AppComponent appComponent, SingletonComponentImpl singletonComponentImpl) {

    initialize(appComponent, singletonComponentImpl);
  }

  private void initialize(final AppComponent appComponent,
                          final SingletonComponentImpl singletonComponentImpl) {
    // The provider keeps only the AppComponent; singletonComponentImpl is not used here.
    this.authViewModelProvider =
        new AuthViewModelProvider<AuthViewModel>(appComponent);
  }

  @Override
  public final Map<String, Provider<ViewModel>> viewModelProviders() {
    AuthViewModelProvider provider = authViewModelProvider;
    // A single-entry immutable map; a lookup under any other key finds no provider.
    return ImmutableMap.<String, Provider<ViewModel>>of("com.fenrevia.noz_shz.plenigo.AuthViewModel", provider);
  }

  public static final class AuthViewModelProvider<T> implements Provider<T> {
    public final AppComponent appComponent;

    public AuthViewModelProvider(final AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      // Not cached: every get builds a new AuthViewModel, while both arguments come from
      // DoubleCheck providers and so are the same shared instances each time.
      return (T) new AuthViewModel(appComponent.paywallRepositoryProvider.get(),
          appComponent.configResortUseCaseProvider.get());
    }
  }
}
