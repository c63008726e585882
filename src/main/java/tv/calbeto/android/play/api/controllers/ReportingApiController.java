/*
 * Declares a Retrofit POST that sends one reporting event as the request body, serialized by the
 * configured converter, with the caller's token passed unchanged as the Authorization header.
 */
package tv.calbeto.android.play.api.controllers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import tv.calbeto.android.play.reporting.data.ReportingEvent;

public interface ReportingApiController {

    @Headers({"Cache-Control: application/atom+xml;type=entry;charset=utf8"})
    @POST("samaritan/messages")
    Call<Void> sendReporting(@Header("Authorization") String authToken, @Body ReportingEvent playbackKPI);

}
