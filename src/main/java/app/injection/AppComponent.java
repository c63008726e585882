/*
 * Builds and holds the application-wide dependency graph. The constructor stores the AppModule and
 * calls initialize, which wraps each binding in a DoubleCheck provider around a SwitchingProvider
 * keyed by an int id. SwitchingProvider.get maps that id to one of the private factory methods.
 * Those methods reach their own dependencies through the other providers, so each memoized binding
 * is created at most once per component and then shared. Several bindings are not built here at
 * all but are read from the App's application component.
 */
package app.injection;

import android.content.Context;

import app.auth.usecase.AuthDataSource;
import app.auth.usecase.AuthUseCase;
import app.auth.usecase.AuthUseCaseApiProxy;
import app.auth.usecase.AuthUseCaseC1;
import app.auth.usecase.PaywallPreferences;

import com.google.common.collect.ImmutableSet;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.plenigo.AuthApi;

import components.ActivityComponentBuilder;

import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import modules.AppModule;

import app.network.PaywallEventSink;
import app.network.RequestInterceptor;

import okhttp3.OkHttpClient;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.internal.DoubleCheck;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppComponent extends SingletonScopeBase
    implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  /**
   * Self-reference handed to every SwitchingProvider and builder, so they can call back into this
   * component's private factory methods.
   */
  public final AppComponent appComponent = this;

  /**
   * Source of the Context that paywallPreferences reads on each call.
   */
  public final AppModule appModule;

  public Provider<AuthApi> authApiProvider;

  public Provider<AuthDataSource> authDataSourceProvider;

  public Provider<SharedPreferencesModule> sharedPreferencesModuleProvider;

  public Provider<C1Component> c1ComponentProvider;

  /**
   * Holds the AuthUseCase binding (id 0). Because DoubleCheck caches the first result, the
   * C1-or-proxy choice made in authUseCase is fixed for this component's lifetime, even if the
   * stored preference changes later.
   */
  public Provider<AuthUseCase> paywallRepositoryProvider;

  public Provider<ConfigResortUseCase> configResortUseCaseProvider;

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // An empty set contributes no value for this flag.
    return java.util.Collections.emptySet();
  }

  /**
   * Only providers are created during construction, so no dependency is built until the first get
   * on one of them.
   */
  public AppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  /**
   * Builds a Retrofit AuthApi that parses JSON with Gson over an OkHttp client carrying
   * RequestInterceptor. Every call creates a new client, but it runs only through the memoized id
   * 2 provider, so one instance is shared.
   */
  private AuthApi authApi() {
    return new Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .client(new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build())
        .baseUrl("http://localhost/")
        .build()
        .create(AuthApi.class);
  }

  private AuthDataSource authDataSource() {
    // Taking AuthApi from its provider means every AuthDataSource shares the one cached Retrofit
    // service.
    return new AuthDataSource(authApiProvider.get());
  }

  /**
   * Not memoized: each call creates a new PaywallPreferences with a fresh PaywallEventSink. If
   * appModule.context is null, requireNonNull throws a NullPointerException with this message.
   */
  private PaywallPreferences paywallPreferences() {
    Context context = appModule.context;
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return new PaywallPreferences(context, paywallEventSink());
  }

  /**
   * Collects all four dependencies first, then picks the implementation from the stored
   * "paywallProvider" string. The test is an exact, case-sensitive match: "C1" gives
   * AuthUseCaseC1, while "c1", a missing key (default "") or any other value gives
   * AuthUseCaseApiProxy. The proxy receives no C1Component, although one is still fetched.
   */
  private AuthUseCase authUseCase() {
    AuthDataSource repository = authDataSourceProvider.get();
    PaywallPreferences preferences = paywallPreferences();
    SharedPreferencesModule preferencesModule = sharedPreferencesModuleProvider.get();
    C1Component component = c1ComponentProvider.get();
    // the stored paywall provider decides which implementation is used
    boolean useC1 = App.instance.applicationComponent.getSharedPreferencesModule()
        .getStringSynchronously("paywallProvider", "").equals("C1");
    return useC1
        ? new AuthUseCaseC1(repository, preferences, preferencesModule, component)
        : new AuthUseCaseApiProxy(repository, preferences, preferencesModule);
  }

  /**
   * Like c1Component and configResortUseCase below, this returns an object owned by the App's
   * application component instead of constructing one.
   */
  private SharedPreferencesModule sharedPreferencesModule() {
    return App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule();
  }

  private C1Component c1Component() {
    return App.Companion.getInstance().getApplicationComponent().getC1Component();
  }

  private PaywallEventSink paywallEventSink() {
    return new PaywallEventSink();
  }

  private ConfigResortUseCase configResortUseCase() {
    return App.Companion.getInstance().getApplicationComponent().getDataModule().getConfigResortUseCase();
  }

  /**
   * Each id here must match its case in SwitchingProvider.get, or the unchecked cast there returns
   * an object of the wrong type. Because the providers are lazy, the order of these assignments
   * does not matter as long as all of them finish before the first get.
   */
  private void initialize(final AppModule appModuleParam) {
    this.authApiProvider =
        DoubleCheck.provider(new SwitchingProvider<AuthApi>(appComponent, 2));
    this.authDataSourceProvider =
        DoubleCheck.provider(new SwitchingProvider<AuthDataSource>(appComponent, 1));
    this.sharedPreferencesModuleProvider =
        DoubleCheck.provider(new SwitchingProvider<SharedPreferencesModule>(appComponent, 3));
    this.c1ComponentProvider =
        DoubleCheck.provider(new SwitchingProvider<C1Component>(appComponent, 4));
    this.paywallRepositoryProvider =
        DoubleCheck.provider(new SwitchingProvider<AuthUseCase>(appComponent, 0));
    this.configResortUseCaseProvider =
        DoubleCheck.provider(new SwitchingProvider<ConfigResortUseCase>(appComponent, 5));
  }

  @Override
  public final Set<Boolean> flags() {
    // No flags are supplied.
    return ImmutableSet.of();
  }

  @Override
  public final void inject() {}

  @Override
  public final ActivityComponentBuilder activityComponentBuilder() {
    // Each call returns a new builder bound to this component; retainedComponentBuilder does the
    // same.
    return new ActivityComponentBuilderImpl(appComponent);
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityComponentBuilderImpl(appComponent);
  }

  /**
   * One provider class serves every binding, picking the factory method by id. Wrapped in
   * DoubleCheck, it is called at most once per id.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final AppComponent appComponent;

    public final int id;

    public SwitchingProvider(AppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      switch (id) {
        case 0:
        return (T) appComponent.authUseCase();

        case 1:
        return (T) appComponent.authDataSource();

        case 2: // com.fenrevia.noz_shz.data.plenigo.AuthApi
        return (T) appComponent.authApi();

        case 3: // com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
        return (T) appComponent.sharedPreferencesModule();

        case 4: // com.fenrevia.noz_shz.component.module.C1Component
        return (T) appComponent.c1Component();

        case 5: // com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
        return (T) appComponent.configResortUseCase();

        // Any id outside 0 to 5 throws an AssertionError carrying that id.
        default: throw new AssertionError(id);
      }
    }
  }
}
