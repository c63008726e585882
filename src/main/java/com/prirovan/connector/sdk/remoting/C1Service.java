/*
 * Declares every endpoint as a Retrofit method, and calling one only builds a Call that runs when
 * it is executed or enqueued. Most user endpoints come in pairs: one takes userId as a path
 * segment, and its Jwt twin drops userId but keeps the rest of the path, the parameters and the
 * result type. Retrofit URL-encodes path values and throws on a null one. A null @Query value is
 * left out of the URL, while a null key or value in a @QueryMap makes Retrofit throw. Call<Void>
 * methods report only the status, and array results expect an array body.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.BookmarkParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangeLoginAliasParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangeLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangePasswordParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateGlobalSSOSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateGlobalSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceSSOSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceTicketParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.OAuthLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterUserParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ValidateAppleSignInParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRegisterUserResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.*;

/**
 * Retrofit interface of the C1 API (auth, user, tracking, entitlements) at the api base url; JWT endpoints keep "jwt" in their path for the JWT header interceptor.
 */
public interface C1Service {

    /**
     * Sends several properties in one request and is answered with an array rather than a single
     * property.
     */
    @POST("user/{userId}/service/{serviceId}/properties")
    Call<C1UserPropertyResponse[]> addMultipleUserProperties(@Path("userId") String userId, @Path("serviceId") String serviceId, @Body MultipleUserPropertiesParameterInfo body);

    /**
     * Same request, but without userId in the path.
     */
    @POST("jwt/user/service/{serviceId}/properties")
    Call<C1UserPropertyResponse[]> addMultipleUserPropertiesJwt(@Path("serviceId") String serviceId, @Body MultipleUserPropertiesParameterInfo body);

    /**
     * Single-property form of the batch call above, so the result is one object, not an array.
     */
    @POST("user/{userId}/service/{serviceId}/property")
    Call<C1UserPropertyResponse> addUserProperty(@Path("userId") String userId, @Path("serviceId") String serviceId, @Body UserPropertyParameterInfo body);

    @POST("jwt/user/service/{serviceId}/property")
    Call<C1UserPropertyResponse> addUserPropertyJwt(@Path("serviceId") String serviceId, @Body UserPropertyParameterInfo body);

    /**
     * Keyed by trackingId instead of serviceId, it returns no body and has no Jwt twin.
     */
    @POST("user/{userId}/tracking/{trackingId}/property")
    Call<Void> addUserPropertyToTrackingId(@Path("userId") String userId, @Path("trackingId") String trackingId, @Body UserPropertyParameterInfo body);

    /**
     * Global session creation shares its result type with service session creation and with both
     * validate calls.
     */
    @POST("auth/session/global")
    Call<C1ConnectorSessionResponse> authCreateGlobalSession(@Body CreateGlobalSessionParameterInfo body);

    /**
     * A POST with no parameters and no body, so nothing in the request itself names a user or a
     * service.
     */
    @POST("auth/ticket/login")
    Call<C1ConnectorGetLoginTicketResponse> authCreateLoginTicket();

    /**
     * The service session is created from its own parameter type but answers with the same session
     * response as the global one.
     */
    @POST("auth/session/service")
    Call<C1ConnectorSessionResponse> authCreateServiceSession(@Body CreateServiceSessionParameterInfo body);

    @POST("auth/ticket/service")
    Call<C1ConnectorGetServiceTicketResponse> authCreateServiceTicket(@Body CreateServiceTicketParameterInfo body);

    /**
     * Takes only trackingId, unlike the service variant below, which also needs serviceId.
     */
    @DELETE("auth/session/global/{trackingId}")
    Call<Void> authTerminateGlobalSessions(@Path("trackingId") String trackingId);

    /**
     * The path order is trackingId, then serviceId; the externalsso counterpart reverses it.
     */
    @DELETE("auth/session/service/{trackingId}/{serviceId}")
    Call<Void> authTerminateServiceSession(@Path("trackingId") String trackingId, @Path("serviceId") String serviceId);

    /**
     * GET counterpart of the global create, answering with the same session response type.
     */
    @GET("auth/session/global/{trackingId}")
    Call<C1ConnectorSessionResponse> authValidateGlobalSession(@Path("trackingId") String trackingId);

    /**
     * The service token travels as a path segment, so it is URL-encoded like any other path value.
     */
    @GET("auth/session/service/{trackingId}/{serviceToken}")
    Call<C1ConnectorSessionResponse> authValidateServiceSession(@Path("trackingId") String trackingId, @Path("serviceToken") String serviceToken);

    /**
     * Removes one contractor addressed by msisdn; deleteContractors below removes them all.
     */
    @DELETE("user/{userId}/contractor/{msisdn}")
    Call<Void> deleteContractor(@Path("userId") String userId, @Path("msisdn") String msisdn);

    @DELETE("jwt/user/contractor/{msisdn}")
    Call<Void> deleteContractorJwt(@Path("msisdn") String msisdn);

    /**
     * A DELETE on the collection path, with no body.
     */
    @DELETE("user/{userId}/contractors")
    Call<Void> deleteContractors(@Path("userId") String userId);

    @DELETE("jwt/user/contractors")
    Call<Void> deleteContractorsJwt();

    /**
     * The property name is a path segment, so a name that contains slashes is encoded, not split
     * into segments.
     */
    @DELETE("user/{userId}/service/{serviceId}/property/{name}")
    Call<Void> deleteUserProperty(@Path("userId") String userId, @Path("serviceId") String serviceId, @Path("name") String name);

    @DELETE("jwt/user/service/{serviceId}/property/{name}")
    Call<Void> deleteUserPropertyJwt(@Path("serviceId") String serviceId, @Path("name") String name);

    /**
     * The externalsso calls follow the auth session calls but answer with the SSO session response
     * type.
     */
    @POST("externalsso/session/global")
    Call<C1ConnectorSSOSessionResponse> externalssoCreateGlobalSSOSession(@Body CreateGlobalSSOSessionParameterInfo body);

    /**
     * The token goes in the query string and is left out when null, while serviceId fills the
     * path.
     */
    @POST("externalsso/session/service/{serviceId}")
    Call<C1ConnectorSSOSessionResponse> externalssoCreateServiceSSOSession(@Path("serviceId") String serviceId, @Query("token") String token, @Body CreateServiceSSOSessionParameterInfo body);

    @DELETE("externalsso/session/global/{trackingId}")
    Call<Void> externalssoTerminateGlobalSSOSessions(@Path("trackingId") String trackingId);

    /**
     * The path order is serviceId, then trackingId, the reverse of authTerminateServiceSession.
     */
    @DELETE("externalsso/session/service/{serviceId}/{trackingId}")
    Call<Void> externalssoTerminateServiceSSOSession(@Path("serviceId") String serviceId, @Path("trackingId") String trackingId);

    /**
     * The argument order differs from the URL: serviceToken and establishService are query values
     * and serviceId is the only path value. establishService is primitive, so it is always sent as
     * true or false.
     */
    @GET("externalsso/session/service/{serviceId}/validate")
    Call<Void> externalssoValidateServiceSSOSession(@Query("serviceToken") String serviceToken, @Path("serviceId") String serviceId, @Query("establishService") boolean establishService);

    /**
     * Lists properties by trackingId, whereas the single-property get below is keyed by serviceId.
     */
    @GET("user/{userId}/tracking/{trackingId}/properties")
    Call<C1UserPropertyResponse[]> getAllUserProperties(@Path("userId") String userId, @Path("trackingId") String trackingId);

    @GET("jwt/user/tracking/{trackingId}/properties")
    Call<C1UserPropertyResponse[]> getAllUserPropertiesJwt(@Path("trackingId") String trackingId);

    /**
     * id fills the path, and every map entry becomes one query parameter.
     */
    @GET("recommendation/{id}")
    Call<C1ConnectorGetRecommendationResponse> getContentRecommendation(@Path("id") String id, @QueryMap Map<String, String> query);

    /**
     * Both contractor lists return one response object rather than an array.
     */
    @GET("user/{userId}/contractors")
    Call<C1ConnectorGetContractorsResponse> getContractors(@Path("userId") String userId);

    @GET("jwt/user/contractors")
    Call<C1ConnectorGetContractorsResponse> getContractorsJwt();

    /**
     * storeId goes in the path and the filters go in the map.
     */
    @GET("usergroups/{storeId}")
    Call<C1ConnectorMatchingUserGroupsResponse> getMatchingUserGroups(@Path("storeId") String storeId, @QueryMap Map<String, String> query);

    @GET("user/{userId}/service/{serviceId}/property/{name}")
    Call<C1UserPropertyResponse> getUserProperty(@Path("userId") String userId, @Path("serviceId") String serviceId, @Path("name") String name);

    /**
     * The tracking-keyed single property has no Jwt twin, like the tracking-keyed add above.
     */
    @GET("user/{userId}/tracking/{trackingId}/property/{name}")
    Call<C1UserPropertyResponse> getUserPropertyForTrackingId(@Path("userId") String userId, @Path("trackingId") String trackingId, @Path("name") String name);

    @GET("jwt/user/service/{serviceId}/property/{name}")
    Call<C1UserPropertyResponse> getUserPropertyJwt(@Path("serviceId") String serviceId, @Path("name") String name);

    /**
     * Takes the OAuth parameters as the request body, with no ids in the path.
     */
    @POST("auth/oauth")
    Call<C1ConnectorOAuthLoginResponse> oauthSigning(@Body OAuthLoginParameterInfo body);

    /**
     * Returns a bare array of offers, not a wrapper object.
     */
    @GET("offer/{userId}")
    Call<ApiOffer[]> offerGet(@Path("userId") String userId);

    /**
     * The body is typed Object, so whatever is passed is serialised by the configured converter,
     * and nothing here limits its shape.
     */
    @POST("tracking/id")
    Call<C1ConnectorTrackingIdResponse> trackingGenerateId(@Body Object body);

    /**
     * Registers a device for a service and yields a tracking id response; updateDevice uses the
     * same path with trackingId appended.
     */
    @POST("tracking/device/{serviceId}")
    Call<C1ConnectorTrackingIdResponse> trackingGenerateIdForDevice(@Path("serviceId") String serviceId, @Body DeviceParameterInfo body);

    /**
     * The body is a ready-made okhttp RequestBody, which Retrofit sends as it is without the
     * converter, so the caller sets its content type.
     */
    @POST("tracking/events/{serviceId}/{trackingId}")
    Call<C1ConnectorFlushEventsResponse> trackingSendEvents(@Path("serviceId") String serviceId, @Path("trackingId") String trackingId, @Body RequestBody body);

    /**
     * A PUT with no body, so the msisdn path segment is the whole payload.
     */
    @PUT("user/{userId}/contractor/{msisdn}")
    Call<Void> updateContractor(@Path("userId") String userId, @Path("msisdn") String msisdn);

    @PUT("jwt/user/contractor/{msisdn}")
    Call<Void> updateContractorJwt(@Path("msisdn") String msisdn);

    /**
     * Same body type as device registration, but a PUT to an existing trackingId.
     */
    @PUT("tracking/device/{serviceId}/{trackingId}")
    Call<C1ConnectorTrackingIdResponse> updateDevice(@Path("serviceId") String serviceId, @Path("trackingId") String trackingId, @Body DeviceParameterInfo body);

    /**
     * Deletes the whole account, with no body and a status-only result.
     */
    @DELETE("user/{userId}")
    Call<Void> userAccountDelete(@Path("userId") String userId);

    @DELETE("jwt/user")
    Call<Void> userAccountDeleteJwt();

    /**
     * Reads account-wide state; the service variant below adds serviceId, and both share one
     * result type.
     */
    @GET("user/{userId}/state")
    Call<C1ConnectorGetUserStateResponse> userAccountGetState(@Path("userId") String userId);

    @GET("jwt/user/state")
    Call<C1ConnectorGetUserStateResponse> userAccountGetStateJwt();

    @GET("user/{userId}/service/{serviceId}/state")
    Call<C1ConnectorGetUserStateResponse> userAccountServiceGetState(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @GET("jwt/user/service/{serviceId}/state")
    Call<C1ConnectorGetUserStateResponse> userAccountServiceGetStateJwt(@Path("serviceId") String serviceId);

    /**
     * The state setters form a grid of active, inactive, locked and unlocked, each for the whole
     * account or for one service, each with a Jwt twin, and all sent as PUT with no body.
     */
    @PUT("user/{userId}/state/active")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateActive(@Path("userId") String userId);

    @PUT("jwt/user/state/active")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateActiveJwt();

    /**
     * Per-service form: the account path with service/{serviceId} inserted before state.
     */
    @PUT("user/{userId}/service/{serviceId}/state/active")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateActive(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @PUT("jwt/user/service/{serviceId}/state/active")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateActiveJwt(@Path("serviceId") String serviceId);

    /**
     * Inactive mirrors active in path shape and result type.
     */
    @PUT("user/{userId}/state/inactive")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateInactive(@Path("userId") String userId);

    @PUT("jwt/user/state/inactive")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateInactiveJwt();

    @PUT("user/{userId}/service/{serviceId}/state/inactive")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateInactive(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @PUT("jwt/user/service/{serviceId}/state/inactive")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateInactiveJwt(@Path("serviceId") String serviceId);

    /**
     * Locked follows the same pattern; unlocked below is its counterpart.
     */
    @PUT("user/{userId}/state/locked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateLocked(@Path("userId") String userId);

    @PUT("jwt/user/state/locked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateLockedJwt();

    @PUT("user/{userId}/service/{serviceId}/state/locked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateLocked(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @PUT("jwt/user/service/{serviceId}/state/locked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateLockedJwt(@Path("serviceId") String serviceId);

    @PUT("user/{userId}/state/unlocked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateUnlocked(@Path("userId") String userId);

    @PUT("jwt/user/state/unlocked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountSetStateUnlockedJwt();

    @PUT("user/{userId}/service/{serviceId}/state/unlocked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateUnlocked(@Path("userId") String userId, @Path("serviceId") String serviceId);

    @PUT("jwt/user/service/{serviceId}/state/unlocked")
    Call<C1ConnectorUpdateUserAccountStateResponse> userAccountServiceSetStateUnlockedJwt(@Path("serviceId") String serviceId);

    /**
     * Bookmarks share one path: POST adds and GET lists, and the same path plus documentId checks
     * or deletes a single one.
     */
    @POST("user/{userId}/bookmarks/{trackingId}/{serviceId}")
    Call<Void> userAddBookmark(@Path("userId") String userId, @Path("trackingId") String trackingId, @Path("serviceId") String serviceId, @Body BookmarkParameterInfo body);

    @POST("jwt/user/bookmarks/{trackingId}/{serviceId}")
    Call<Void> userAddBookmarkJwt(@Path("trackingId") String trackingId, @Path("serviceId") String serviceId, @Body BookmarkParameterInfo body);

    /**
     * documentId is one more path segment, encoded like the others.
     */
    @DELETE("user/{userId}/bookmarks/{trackingId}/{serviceId}/{documentId}")
    Call<Void> userDeleteBookmark(@Path("userId") String userId, @Path("trackingId") String trackingId, @Path("serviceId") String serviceId, @Path("documentId") String documentId);

    @DELETE("jwt/user/bookmarks/{trackingId}/{serviceId}/{documentId}")
    Call<Void> userDeleteBookmarkJwt(@Path("trackingId") String trackingId, @Path("serviceId") String serviceId, @Path("documentId") String documentId);

    /**
     * Deletes one master data property by name; userGetMasterData reads the whole set.
     */
    @DELETE("user/{userId}/masterdata/{property}")
    Call<Void> userDeleteMasterDataValue(@Path("userId") String userId, @Path("property") String property);

    @DELETE("jwt/user/masterdata/{property}")
    Call<Void> userDeleteMasterDataValueJwt(@Path("property") String property);

    /**
     * Answered with an array, one element per bookmark.
     */
    @GET("user/{userId}/bookmarks/{trackingId}/{serviceId}")
    Call<C1GetBookmarksResponse[]> userGetBookmarks(@Path("userId") String userId, @Path("trackingId") String trackingId, @Path("serviceId") String serviceId);

    @GET("jwt/user/bookmarks/{trackingId}/{serviceId}")
    Call<C1GetBookmarksResponse[]> userGetBookmarksJwt(@Path("trackingId") String trackingId, @Path("serviceId") String serviceId);

    /**
     * Entitlements can be fetched by userId, by trackingId or by Jwt, and all three take the same
     * filter map.
     */
    @GET("user/{userId}/entitlements")
    Call<C1ConnectorGetEntitlementsResponse> userGetEntitlement(@Path("userId") String userId, @QueryMap Map<String, String> query);

    @GET("tracking/{trackingId}/entitlements")
    Call<C1ConnectorGetEntitlementsResponse> userGetEntitlementByTrackingId(@Path("trackingId") String trackingId, @QueryMap Map<String, String> query);

    @GET("jwt/user/entitlements")
    Call<C1ConnectorGetEntitlementsResponse> userGetEntitlementJwt(@QueryMap Map<String, String> query);

    /**
     * Needs both userId and trackingId in the path.
     */
    @GET("user/{userId}/info/{trackingId}")
    Call<C1ConnectorGetUserInfoResponse> userGetInfo(@Path("userId") String userId, @Path("trackingId") String trackingId);

    @GET("jwt/user/info/{trackingId}")
    Call<C1ConnectorGetUserInfoResponse> userGetInfoJwt(@Path("trackingId") String trackingId);

    /**
     * Returns all master data; userGetMasterDataValue below reads one property with the same
     * result type.
     */
    @GET("user/{userId}/masterdata")
    Call<C1ConnectorGetUserMasterDataResponse> userGetMasterData(@Path("userId") String userId);

    @GET("jwt/user/masterdata")
    Call<C1ConnectorGetUserMasterDataResponse> userGetMasterDataJwt();

    @GET("user/{userId}/masterdata/{property}")
    Call<C1ConnectorGetUserMasterDataResponse> userGetMasterDataValue(@Path("userId") String userId, @Path("property") String property);

    @GET("jwt/user/masterdata/{property}")
    Call<C1ConnectorGetUserMasterDataResponse> userGetMasterDataValueJwt(@Path("property") String property);

    /**
     * Read documents are scoped by trackingId and returned as an array.
     */
    @GET("user/{userId}/readdocuments/{trackingId}")
    Call<C1GetUserReadDocumentsResponse[]> userGetReadDocuments(@Path("userId") String userId, @Path("trackingId") String trackingId);

    @GET("jwt/user/readdocuments/{trackingId}")
    Call<C1GetUserReadDocumentsResponse[]> userGetReadDocumentsJwt(@Path("trackingId") String trackingId);

    /**
     * Same path as the bookmark delete but sent as GET, answering whether that document is
     * bookmarked.
     */
    @GET("user/{userId}/bookmarks/{trackingId}/{serviceId}/{documentId}")
    Call<C1IsBookmarkedResponse> userIsBookmarked(@Path("userId") String userId, @Path("trackingId") String trackingId, @Path("serviceId") String serviceId, @Path("documentId") String documentId);

    @GET("jwt/user/bookmarks/{trackingId}/{serviceId}/{documentId}")
    Call<C1IsBookmarkedResponse> userIsBookmarkedJwt(@Path("trackingId") String trackingId, @Path("serviceId") String serviceId, @Path("documentId") String documentId);

    /**
     * Reads the login info; the three update calls below each PUT a different part of the login
     * with its own body type.
     */
    @GET("user/{userId}/login")
    Call<C1ConnectorUserLoginNameResponse> userLoginGetInfo(@Path("userId") String userId);

    @GET("jwt/user/login")
    Call<C1ConnectorUserLoginNameResponse> userLoginGetInfoJwt();

    @PUT("user/{userId}/login/alias")
    Call<Void> userLoginUpdateAlias(@Path("userId") String userId, @Body ChangeLoginAliasParameterInfo body);

    @PUT("jwt/user/login/alias")
    Call<Void> userLoginUpdateAliasJwt(@Body ChangeLoginAliasParameterInfo body);

    @PUT("user/{userId}/login/name")
    Call<Void> userLoginUpdateName(@Path("userId") String userId, @Body ChangeLoginParameterInfo body);

    @PUT("jwt/user/login/name")
    Call<Void> userLoginUpdateNameJwt(@Body ChangeLoginParameterInfo body);

    /**
     * The new password travels in the body, unlike validateCockpitConfiguration, which passes its
     * password as a query value.
     */
    @PUT("user/{userId}/login/password")
    Call<Void> userLoginUpdatePassword(@Path("userId") String userId, @Body ChangePasswordParameterInfo body);

    @PUT("jwt/user/login/password")
    Call<Void> userLoginUpdatePasswordJwt(@Body ChangePasswordParameterInfo body);

    /**
     * Opt-ins are read with a filter map and returned as an array; the setter below takes an array
     * body.
     */
    @GET("user/{userId}/optins")
    Call<C1ConnectorGetOptInResponse[]> userOptInGet(@Path("userId") String userId, @QueryMap Map<String, String> query);

    @GET("jwt/user/optins")
    Call<C1ConnectorGetOptInResponse[]> userOptInGetJwt(@QueryMap Map<String, String> query);

    /**
     * Each array element is one opt-in change, and an empty array still sends a request.
     */
    @PUT("user/{userId}/optins")
    Call<Void> userOptInSet(@Path("userId") String userId, @Body ModifyUserOptinParameterInfo[] body);

    @PUT("jwt/user/optins")
    Call<Void> userOptInSetJwt(@Body ModifyUserOptinParameterInfo[] body);

    /**
     * Registration is the only POST on the bare user path and needs no ids.
     */
    @POST("user")
    Call<C1ConnectorRegisterUserResponse> userRegister(@Body RegisterUserParameterInfo body);

    /**
     * A PUT whose values travel in the query map rather than in a body, each entry becoming one
     * query parameter.
     */
    @PUT("user/{userId}/masterdata")
    Call<Void> userUpdateMasterData(@Path("userId") String userId, @QueryMap Map<String, String> query);

    @PUT("jwt/user/masterdata")
    Call<Void> userUpdateMasterDataJwt(@QueryMap Map<String, String> query);

    /**
     * refresh_token and app_id go into the query string, where a null one is omitted, and the
     * validation parameters go into the body.
     */
    @POST("auth/apple/validate/{trackingId}")
    Call<C1ValidateAppleRefreshtokenResult> validateAppleRefreshToken(@Path("trackingId") String trackingId, @Query("refresh_token") String refresh_token, @Query("app_id") String app_id, @Body ValidateAppleSignInParameterInfo body);

    /**
     * language and password are query values, each left out when null, and userId fills the path.
     */
    @GET("cockpit/{userId}/validate")
    Call<C1ValidateCockpitConfigurationResponse> validateCockpitConfiguration(@Path("userId") String userId, @Query("language") String language, @Query("password") String password);
}
