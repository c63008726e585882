/*
 * Declares the purchase endpoints as Retrofit methods. Each method only builds an unexecuted Call,
 * which the caller then executes or enqueues.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.*;

/**
 * Retrofit interface of the C1 CIP (in-app purchase) API at the cip base url.
 */
public interface C1CipService {

    /**
     * Both ids fill path segments, and Retrofit throws IllegalArgumentException when either is
     * null as the request is built.
     */
    @GET("inapp/offers/{trackingId}/{serviceId}")
    Call<C1ConnectorGetInAppOffersResponse> getAvailableInAppOffers(@Path("trackingId") String trackingId, @Path("serviceId") String serviceId);

    /**
     * The result is Void, so only the HTTP status matters and no response body is converted.
     */
    @POST("migration/{trackingId}")
    Call<Void> migrateJsonData(@Path("trackingId") String trackingId, @Body String body);

    /**
     * Assign and register share one response type, so callers can handle both results alike.
     */
    @POST("purchase/assign")
    Call<C1ConnectorPurchaseResponse> purchaseAssignToUser(@Body AssignPurchaseParameterInfo body);

    @POST("purchase/register")
    Call<C1ConnectorPurchaseResponse> purchaseRegister(@Body RegisterPurchaseParameterInfo body);
}
