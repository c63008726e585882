/*
 * Declares the Retrofit endpoints for session keep-alive, static session details, media lookups,
 * text tracks, download preparation, and user interactions such as favourites, likes, ratings,
 * reactions, watched marks and event joins. Every path starts with a {domain} segment, so each
 * call names its own domain against the shared base URL. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. Add/remove pairs send the same fields,
 * but each removal is a DELETE that carries a form body.
 */
package tv.calbeto.android.play.api.controllers;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

public interface RetrofitApiController {

    /**
     * Sends an empty POST and types the payload as Object, so no specific result class is applied.
     */
    @POST("{domain}/session/keepalive")
    Call<ApiResponse<Object>> keepAlive(@Path("domain") String domain);

    /**
     * The partner ids are int query values written as decimal text. A null nxpDevh or gateway is
     * dropped from the query rather than sent empty.
     */
    @GET("{domain}/session/staticdetails")
    Call<ApiResponse<StaticDetailsResult>> getStaticDetails(
            @Path("domain") String domain,
            @Query("deliveryPartner") int deliveryPartner,
            @Query("affiliatePartner") int affiliatePartner,
            @Query("nxp_devh") String nxpDevh,
            @Query("gateway") String gateway);

    /**
     * This overload addresses a single media item. The options map is appended as already-encoded
     * query pairs, so callers must escape values themselves; for example, a space must arrive as
     * %20.
     */
    @GET("{domain}/{streamtype}/{exitPlayMediaType}/{mediaID}")
    Call<ApiResponse<MediaResult[]>> getExitDisplayMedia(
            @Path("domain") String domain,
            @Path("streamtype") String streamtype,
            @Path("exitPlayMediaType") String exitPlayMediaType,
            @Path("mediaID") String mediaID,
            @QueryMap(encoded = true) Map<String, String> options);


    /**
     * This is the same request without the media id segment. The result is still an array of
     * MediaResult.
     */
    @GET("{domain}/{streamtype}/{exitPlayMediaType}")
    Call<ApiResponse<MediaResult[]>> getExitDisplayMedia(
            @Path("domain") String domain,
            @Path("streamtype") String streamtype,
            @Path("exitPlayMediaType") String exitPlayMediaType,
            @QueryMap(encoded = true) Map<String, String> options);

    /**
     * Passing null for language or role leaves that query parameter out of the URL.
     */
    @GET("{domain}/{playMode}/texttrackdatafor/{mediaId}")
    Call<ApiResponse<TextTrack>> getTextTrackData(
            @Path("domain") String domain,
            @Path("playMode") String playMode,
            @Path("mediaId") String mediaId,
            @Query("language") String language,
            @Query("role") String role);

    /**
     * The form body comes entirely from the map, whose keys and values are sent without further
     * URL encoding.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/prepareofflinedownload")
    Call<ApiResponse<MediaDownloadResult>> prepareMediaDownload(
            @Path("domain") String domain,
            @FieldMap(encoded = true) Map<String, String> options);


    /**
     * Unlike prepareMediaDownload, the three fields are named here and Retrofit URL-encodes their
     * values. A null field is omitted from the form.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/preparedownload")
    Call<ApiResponse<PrepareDownloadResult>> prepareDownload(
            @Path("domain") String domain,
            @Field("streamtype") String streamtype,
            @Field("item") String item,
            @Field("language") String language);


    /**
     * Takes the same pre-encoded map as prepareMediaDownload and types the payload as Object.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/finishofflinedownload")
    Call<ApiResponse<Object>> finishMediaDownload(
            @Path("domain") String domain,
            @FieldMap(encoded = true) Map<String, String> options);

    /**
     * The stream type fills a path segment chosen by the caller, and the payload stays an Object
     * for the caller to map.
     */
    @GET("{domain}/{singleStreamtype}/byid/{mediaID}")
    Call<ApiResponse<Object>> getMediaById(
            @Path("domain") String domain,
            @Path("singleStreamtype") String single_streamtype,
            @Path("mediaID") String mediaID,
            @QueryMap(encoded = true) Map<String, String> options);

    /**
     * Same shape as getMediaById, but mediaID fills the last segment of the byitemlist route.
     */
    @GET("{domain}/{singleStreamtype}/byitemlist/{mediaID}")
    Call<ApiResponse<Object>> getMediaByItemList(
            @Path("domain") String domain,
            @Path("singleStreamtype") String single_streamtype,
            @Path("mediaID") String mediaID,
            @QueryMap(encoded = true) Map<String, String> options);

    /**
     * The reference is a path value, so Retrofit percent-encodes any characters that are not valid
     * in a path segment.
     */
    @GET("{domain}/{streamType}/byremotereference/{reference}")
    Call<ApiResponse<Object>> getRemoteMediaById(
            @Path("domain") String domain,
            @Path("streamType") String streamType,
            @Path("reference") String reference,
            @QueryMap(encoded = true) Map<String, String> options);

    /**
     * Posts the pre-encoded map as a form and decodes the payload as PaymentResponse.
     */
    @FormUrlEncoded
    @POST("{domain}/payment/itemstate")
    Call<ApiResponse<PaymentResponse>> getPaymentItemState(
            @Path("domain") String domain,
            @FieldMap(encoded = true) Map<String, String> options);

    /**
     * The global id is written in decimal; for example, 42 gives .../allmedia/byglobalid/42.
     */
    @GET("{domain}/allmedia/byglobalid/{globalID}")
    Call<ApiResponse<Object>> getGlobalMediaById(
            @Path("domain") String domain,
            @Path("globalID") int globalID,
            @QueryMap(encoded = true) Map<String, String> options);

    /**
     * Retrofit turns each field value into a string, so item 7 and timestamp 1.5f are sent as
     * item=7 and timestamp=1.5. The raw ApiResponse type means no payload class is applied.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/addtofavourites")
    Call<ApiResponse> addToFavourites(@Path("domain") String domain,
                                      @Field("item") int item,
                                      @Field("streamtype") String streamtype,
                                      @Field("timestamp") float timestamp);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "{domain}/interactions/removefromfavourites")
    Call<ApiResponse> removeFromFavourites(@Path("domain") String domain,
                                           @Field("item") int item,
                                           @Field("streamtype") String streamtype,
                                           @Field("timestamp") float timestamp);

    /**
     * Sends the same four-field form as the favourites calls, posted to the like route.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/addlike")
    Call<ApiResponse> addLike(@Path("domain") String domain,
                              @Field("item") int item,
                              @Field("streamtype") String streamtype,
                              @Field("timestamp") float timestamp);

    /**
     * A DELETE whose form body matches addLike field for field.
     */
    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "{domain}/interactions/removelike")
    Call<ApiResponse> removeLike(@Path("domain") String domain,
                                 @Field("item") int item,
                                 @Field("streamtype") String streamtype,
                                 @Field("timestamp") float timestamp);

    /**
     * Adds a rating int ahead of the shared item, streamtype and timestamp fields.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/addrate")
    Call<ApiResponse> addRate(@Path("domain") String domain,
                              @Field("rating") int rating,
                              @Field("item") int item,
                              @Field("streamtype") String streamtype,
                              @Field("timestamp") float timestamp);

    /**
     * The rating is sent on removal too, so the form matches addRate's fields.
     */
    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "{domain}/interactions/removerate")
    Call<ApiResponse> removeRate(@Path("domain") String domain,
                                 @Field("rating") int rating,
                                 @Field("item") int item,
                                 @Field("streamtype") String streamtype,
                                 @Field("timestamp") float timestamp);

    /**
     * The reaction is a free string, and a null reaction is left out of the form.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/addreaction")
    Call<ApiResponse> addReaction(@Path("domain") String domain,
                                  @Field("reaction") String reaction,
                                  @Field("item") int item,
                                  @Field("streamtype") String streamtype,
                                  @Field("timestamp") float timestamp);

    /**
     * Repeats addReaction's fields in a DELETE body.
     */
    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "{domain}/interactions/removereaction")
    Call<ApiResponse> removeReaction(@Path("domain") String domain,
                                     @Field("reaction") String reaction,
                                     @Field("item") int item,
                                     @Field("streamtype") String streamtype,
                                     @Field("timestamp") float timestamp);

    /**
     * The int values are each sent as decimal text; for example, isMuted 1 becomes isMuted=1. Null
     * strings such as parentItem are dropped from the form.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/addtowatched")
    Call<ApiResponse> addToWatched(@Path("domain") String domain, @Field("item") int item,
                                   @Field("streamtype") String streamtype,
                                   @Field("mediasession") String mediasession,
                                   @Field("parentContext") String parentContext,
                                   @Field("parentItem") String parentItem,
                                   @Field("payContext") String payContext,
                                   @Field("isPreview") int isPreview,
                                   @Field("isMuted") int isMuted,
                                   @Field("isBumper") int isBumper,
                                   @Field("isLocalPlayback") int isLocalPlayback);

    /**
     * Here the item id is a String, not the int used by the interaction calls, and the payload
     * decodes to PremiereJoinResult.
     */
    @FormUrlEncoded
    @POST("{domain}/interactions/joinevent")
    Call<ApiResponse<PremiereJoinResult>> premiereJoin(
            @Path("domain") String domain,
            @Field("streamtype") String streamtype,
            @Field("item") String itemId);

    /**
     * Unlike premiereJoin, only the item is sent, with no stream type.
     */
    @FormUrlEncoded
    @HTTP(hasBody = true, method = "DELETE", path = "{domain}/interactions/unjoinevent")
    Call<ApiResponse<PremiereJoinResult>> premiereUnjoin(
            @Path("domain") String domain,
            @Field("item") String itemId);

}
