/*
 * Retrofit interface for the app config, offered both as Rx streams and as Call objects that
 * callers run themselves.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app config, relative to the backend base URL of NetworkModule: the live one and the test
 * one ("use_live_test_config"), as a stream or as a blocking call.
 */
public interface ConfigService {
    /**
     * These paths have no leading slash, so Retrofit resolves them below the base URL's own path
     * rather than at the host root.
     */
    String CONFIG_PATH = "newsapp/config";
    String CONFIG_TEST_PATH = "newsapp/config-test";

    @GET(CONFIG_PATH)
    Observable<ApiRootConfig> getConfig();

    @GET(CONFIG_TEST_PATH)
    Observable<ApiRootConfig> getConfigTest();

    /**
     * The request runs only when the caller invokes execute or enqueue.
     */
    @GET(CONFIG_PATH)
    Call<ApiRootConfig> fetchConfigDirectly();

    @GET(CONFIG_TEST_PATH)
    Call<ApiRootConfig> fetchTestConfigDirectly();
}
