/*
 * Static factories for the OkHttp clients and Retrofit builders that the API controller is built
 * from. Clients differ in their interceptors: one authorizes requests, one initializes sessions,
 * and reporting gets neither. Retrofit builders differ only in base URL. Each call returns a fresh
 * builder, so callers may add to it without affecting the others.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.calbeto.android.play.api.interceptor.AuthorizationInterceptor;
import tv.calbeto.android.play.api.interceptor.SessionInitInterceptor;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.OmniaUtils;

public class ControllerProviderHelper {

	private static final String HTTPS = "https";
	private static final String HTTP = "http";
	/**
	 * Seconds, applied alike to connect, read and write timeouts on every client.
	 */
	private static final int TIMEOUT = 30;
	// The system properties point the SDK at other servers (e.g. the local stand-ins); unset, the given addresses stay.
	private static String apiBaseUrl() {
		return System.getProperty("tv.calbeto.play.apiBaseUrl", "https://backend.streamhost.example/v3.1/");
	}

	private static String reportingBaseUrl() {
		return System.getProperty("tv.calbeto.play.reportingBaseUrl", "https://telemetry-hub.example/");
	}

	private ControllerProviderHelper() {
	}

	public static OkHttpClient.Builder newCommonClientBuilder(final Context context) {

		// OkHttp runs application interceptors in the order added, so the header log shows the
		// request before AuthorizationInterceptor changes it. The token and session repositories
		// are the same singletons the session client uses.
		return new OkHttpClient.Builder()
				.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
				.addInterceptor(new AuthorizationInterceptor(
						context,
						XDomainTokenRepositoryProvider.get(),
						SessionIDRepositoryProvider.get(),
						// no-op callback
						() -> {
						},
						GlobalPlayerSettings.getInstance()
				))
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
	}

	public static OkHttpClient.Builder newReportingClientBuilder() {
		// Carries no auth or session interceptor, so reporting requests leave with only the
		// headers Retrofit sets.
		return new OkHttpClient.Builder()
				.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
	}

	public static Retrofit.Builder newCommonRetrofitBuilder(final boolean useSSL) {
		return new Retrofit.Builder()
				.baseUrl(useSSL ?
						apiBaseUrl() :
						apiBaseUrl().replace(HTTPS, HTTP)
				).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
	}

	public static Retrofit.Builder newReportingRetrofitBuilder(final boolean useSSL) {
		return new Retrofit.Builder()
				.baseUrl(useSSL ?
						reportingBaseUrl() :
						reportingBaseUrl().replace(HTTPS, HTTP)
				).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
	}

	public static Retrofit.Builder newStaticRetrofitBuilder(final boolean useSSL) {
		// The same scheme swap applied to the root returned by OmniaUtils.getARCRoot(), read again
		// on each call.
		return new Retrofit.Builder()
				.baseUrl(useSSL ? OmniaUtils.getARCRoot() :
						OmniaUtils.getARCRoot().replace(HTTPS, HTTP)
				).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
	}

	public static OkHttpClient.Builder newSessionClientBuilder(final Context context) {
		// SessionInitInterceptor reads the domain secret, which needs a context, and shares the
		// same token repository as the common client.
		return new OkHttpClient.Builder()
				.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
				.addInterceptor(new SessionInitInterceptor(
						XDomainTokenRepositoryProvider.get(),
						DomainSecretRepositoryProvider.get(context),
						// no-op callback
						() -> {
						}
				))
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
	}
}
