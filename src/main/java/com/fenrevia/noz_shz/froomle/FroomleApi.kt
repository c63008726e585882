/*
 * Retrofit endpoint for posting event batches.
 */
package com.fenrevia.noz_shz.froomle

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface FroomleApi {
    /**
     * encoded = true keeps the slashes in fullUrl, so a whole path or URL can be passed in.
     */
    @POST("{fullUrl}")
    fun sendPageVisitEvent(@Path(value = "fullUrl", encoded = true) fullUrl: String,
                           @Body body: PageVisitEventRequestBody) : Single<StatusResponse>
}
