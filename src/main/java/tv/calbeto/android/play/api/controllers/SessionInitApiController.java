/*
 * Declares the session init POST, whose form body comes entirely from a caller-built map sent
 * without further URL encoding, and decodes the reply as SessionInitResult.
 */
package tv.calbeto.android.play.api.controllers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public interface SessionInitApiController {

    @FormUrlEncoded
    @POST("{domain}/session/init")
    Call<ApiResponse<SessionInitResult>> sessionInit(@Path("domain") String domain, @FieldMap(encoded = true) Map<String, String> options);

}
