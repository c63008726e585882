/*
 * Builds and caches the Retrofit services the app uses to reach its servers, creating each one the
 * first time its getter is called. Services come from three Retrofit instances: an audio instance
 * with 3-second timeouts, a backend instance shared by config, ressort, search and story, and a
 * login instance, the last two with 15-second timeouts. Every OkHttp client built here gets the
 * same DefaultHeaderInterceptor, which is created once. recreateAudioService rebuilds the audio
 * Retrofit with a timeout chosen by the caller and replaces the cached audio service, so later
 * getAudioService calls return the new one.
 */
package com.fenrevia.noz_shz.component.module;

import com.fenrevia.noz_shz.component.module.interceptor.DefaultHeaderInterceptor;
import com.fenrevia.noz_shz.data.api.service.AudioService;
import com.fenrevia.noz_shz.data.api.service.ConfigService;
import com.fenrevia.noz_shz.data.api.service.LoginService;
import com.fenrevia.noz_shz.data.api.service.RessortService;
import com.fenrevia.noz_shz.data.api.service.SearchService;
import com.fenrevia.noz_shz.data.api.service.StoryService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    /**
     * 15 * 1000 = 15000 ms, used as both the connect and the read timeout for the backend and
     * login clients.
     */
    private static final int CONNECTION_TIMEOUT = 15 * 1000;
    /**
     * 3000 ms each for connect and read on the audio client; recreateAudioService can replace both
     * with a single value from the caller.
     */
    private static final int THREE_Q_DEFAULT_CONNECTION_TIMEOUT = 3 * 1000;
    private static final int THREE_Q_DEFAULT_READ_TIMEOUT = 3 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    /**
     * Cached services stay null until their getter first runs; once set, they are reused for the
     * life of this module.
     */
    private AudioService audioPlayerMetadataService;
    private ConfigService configService;
    private LoginService loginService;
    private RessortService ressortService;
    private SearchService searchService;
    private StoryService storyService;

    /**
     * Shared by every client built here, so all requests through them get the same headers.
     */
    private DefaultHeaderInterceptor defaultHeaderInterceptor;
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    /**
     * Each Retrofit instance is built lazily; the audio one is also overwritten whenever
     * recreateAudioService runs.
     */
    private Retrofit retrofitForAudioMetadata;
    private Retrofit retrofitForBackend;
    private Retrofit retrofitForLogin;

    private DefaultHeaderInterceptor getDefaultHeaderInterceptor() {
        if (defaultHeaderInterceptor == null) {
            defaultHeaderInterceptor = provideDefaultHeaderInterceptor();
        }
        return defaultHeaderInterceptor;
    }

    /**
     * Builds a new client on every call, with 15 s timeouts and the shared header interceptor. It
     * runs only when a backend or login Retrofit is first created, so those two instances end up
     * holding separate clients.
     */
    private OkHttpClient getOkHttpClient() {
        loggingInterceptor = null;
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(getDefaultHeaderInterceptor());
        if (loggingInterceptor != null) {
            okHttpClient.addInterceptor(loggingInterceptor);
        }
        return okHttpClient.build();
    }

    /**
     * Same as getOkHttpClient but with 3 s connect and read timeouts, for use by the audio
     * Retrofit.
     */
    private OkHttpClient getOkHttpClientForAudio() {
        loggingInterceptor = null;
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(THREE_Q_DEFAULT_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(THREE_Q_DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(getDefaultHeaderInterceptor());
        if (loggingInterceptor != null) {
            okHttpClient.addInterceptor(loggingInterceptor);
        }
        return okHttpClient.build();
    }

    private Retrofit getRetrofitForAudioMetadata() {
        if (retrofitForAudioMetadata == null) {
            retrofitForAudioMetadata = provideRetrofitForAudio();
        }
        return retrofitForAudioMetadata;
    }

    private Retrofit getRetrofitForBackend() {
        if (retrofitForBackend == null) {
            // Config, ressort, search and story services share this one Retrofit instance and
            // therefore one OkHttp client.
            // The system property "news.backend.url" points the app at another backend (e.g. the
            // local stand-in); the given address stays the default.
            retrofitForBackend = provideRetrofit(System.getProperty("news.backend.url", "https://www.newspaper.example"));
        }
        return retrofitForBackend;
    }

    /**
     * Login requests go through a Retrofit of their own, separate from the backend one, using the
     * fixed base URL set in the no-argument provideRetrofit.
     */
    private Retrofit getRetrofitForLogin() {
        if (retrofitForLogin == null) {
            retrofitForLogin = provideRetrofit();
        }
        return retrofitForLogin;
    }

    /**
     * The RxJava 2 call adapter lets service methods return Observables and similar types, and
     * Gson converts request and response bodies.
     */
    private Retrofit provideRetrofit(String baseUrl) {
        OkHttpClient okHttpClient = getOkHttpClient();
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }

    private Retrofit provideRetrofitForAudio() {
        OkHttpClient okHttpClient = getOkHttpClientForAudio();
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://localhost/")
                .client(okHttpClient)
                .build();
    }

    /**
     * Built from the audio Retrofit on the first call; after recreateAudioService, this returns
     * the rebuilt service instead.
     */
    public AudioService getAudioService() {
        if (audioPlayerMetadataService == null) {
            audioPlayerMetadataService = provideAudioService();
        }
        return audioPlayerMetadataService;
    }

    public ConfigService getConfigService() {
        if (configService == null) {
            configService = provideConfigService();
        }
        return configService;
    }

    public LoginService getLoginService() {
        if (loginService == null) {
            loginService = provideLoginService();
        }
        return loginService;
    }

    public RessortService getRessortService() {
        if (ressortService == null) {
            ressortService = provideRessortService();
        }
        return ressortService;
    }

    public SearchService getSearchService() {
        if (searchService == null) {
            searchService = provideSearchService();
        }
        return searchService;
    }

    public StoryService getStoryService() {
        if (storyService == null) {
            storyService = provideStoryService();
        }
        return storyService;
    }

    /**
     * Unlike the no-argument getter, this always builds a new Retrofit and overwrites the cached
     * one. A later lazy call therefore reuses the new timeout.
     */
    private Retrofit getRetrofitForAudioMetadata(int connectionTimeout) {
        retrofitForAudioMetadata = provideRetrofitForAudio(connectionTimeout);
        return retrofitForAudioMetadata;
    }

    private Retrofit provideRetrofit() {
        OkHttpClient okHttpClient = getOkHttpClient();
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://localhost/")
                .client(okHttpClient)
                .build();
    }


    private Retrofit provideRetrofitForAudio(int connectionTimeout) {
        OkHttpClient okHttpClient = getOkHttpClientForAudio(connectionTimeout);
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://localhost/")
                .client(okHttpClient)
                .build();
    }

    /**
     * One value sets both the connect and the read timeout; for example, 5000 gives a 5 s limit
     * for each phase.
     */
    private OkHttpClient getOkHttpClientForAudio(int connectionTimeout) {
        loggingInterceptor = null;
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(getDefaultHeaderInterceptor());
        if (loggingInterceptor != null) {
            okHttpClient.addInterceptor(loggingInterceptor);
        }
        return okHttpClient.build();
    }

    private AudioService provideAudioService() {
        return getRetrofitForAudioMetadata().create(AudioService.class);
    }

    private ConfigService provideConfigService() {
        return getRetrofitForBackend().create(ConfigService.class);
    }

    private DefaultHeaderInterceptor provideDefaultHeaderInterceptor() {
        return new DefaultHeaderInterceptor();
    }

    private LoginService provideLoginService() {
        return getRetrofitForLogin().create(LoginService.class);
    }

    private RessortService provideRessortService() {
        return getRetrofitForBackend().create(RessortService.class);
    }

    private SearchService provideSearchService() {
        return getRetrofitForBackend().create(SearchService.class);
    }

    private StoryService provideStoryService() {
        return getRetrofitForBackend().create(StoryService.class);
    }


    /**
     * Only the audio service is replaced, while the backend and login services keep their clients.
     * Any service reference a caller obtained earlier still uses the old client.
     */
    public void recreateAudioService(int connectionTimeout) {
        audioPlayerMetadataService = getRetrofitForAudioMetadata(connectionTimeout).create(AudioService.class);
    }
}
