/*
 * Declares GET requests for static .json files keyed by domain, by stream type plus media id, or
 * by global id. Each request carries a v query value.
 */
package tv.calbeto.android.play.api.controllers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public interface StaticRetrofitApiController {

    /**
     * Returns the same SessionInitResult type as the dynamic session init but reads it from a
     * file. A null version leaves v off the URL.
     */
    @GET("api/domain/{domain}.json")
    Call<ApiResponse<SessionInitResult>> sessionInit(@Path("domain") String domain,
                                                     @Query("v") String version);

    @GET("api/{streamType}/{mediaID}.json")
    Call<ApiResponse<Object>> getMediaById(@Path("streamType") String single_streamtype,
                                           @Path("mediaID") String mediaID,
                                           @Query("v") String version);

    @GET("api/allmedia/{globalID}.json")
    Call<ApiResponse<Object>> getGlobalMediaById(@Path("globalID") int globalID,
                                                 @Query("v") String version);

}
