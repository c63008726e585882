/*
 * Exposes the player's backend operations through IApiController by running calls on several
 * Retrofit services: the main service, session init, static (domain-free) lookups and reporting.
 * Each public method builds a CheckedRequest whose lambda runs the Retrofit call synchronously
 * with execute(), throws RequestFailedException on a non-2xx status, and otherwise returns the
 * decoded body. Most calls read globalPlayerSettings.domainId at call time. Media lookups
 * serialize the body back to JSON and parse it again as a single MediaResult or, failing that, an
 * array. A failed add-to-watched response has its URL stored in APIDatabase through saveRequest.
 */
package tv.calbeto.android.play.api.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import retrofit2.Response;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.api.controllers.ReportingApiController;
import tv.calbeto.android.play.api.controllers.RetrofitApiController;
import tv.calbeto.android.play.api.controllers.SessionInitApiController;
import tv.calbeto.android.play.api.controllers.StaticRetrofitApiController;
import tv.calbeto.android.play.api.exeption.ExceptionHelper;
import tv.calbeto.android.play.api.exeption.RequestFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.ResponseType;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.sequencing.APIDatabase;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.data.ReportingEvent;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class RetrofitApiControllerBridge implements IApiController {
    private static final String TAG = "RetrofitApiControllerBridge";
    /**
     * Prefix joined to the report token to form the first argument of
     * reportingApiController.sendReporting; the trailing space keeps the scheme and the token
     * apart.
     */
    private static final String SHARED_ACCESS_SIGNATURE = "SharedAccessSignature ";
    private final RetrofitApiController retrofitApiController;
    private final SessionInitApiController sessionInitApiController;
    private final StaticRetrofitApiController staticRetrofitApiController;
    private final ReportingApiController reportingApiController;
    /**
     * domainId is read from this object on every request rather than copied here, so a change to
     * it applies to the next call.
     */
    private final GlobalPlayerSettings globalPlayerSettings;
    /**
     * Used only by saveRequest, to open an APIDatabase when an add-to-watched call fails.
     */
    private final Context context;

    /**
     * Like a Callable narrowed to IOException, so lambdas can call Retrofit's execute() without
     * their own try/catch.
     */
    public interface RequestCall<T> {
        T call() throws IOException;
    }

    /**
     * Turns the checked IOException of a transport failure (no HTTP response at all) into an
     * unchecked RequestFailedException("general"). RequestFailedException must be unchecked, since
     * call() throws it without a throws clause. So one thrown inside the lambda for a bad status
     * is not an IOException, skips this catch, and reaches the caller unchanged.
     */
    public static final class CheckedRequest<T> {
        private final RequestCall<T> requestCall;

        public CheckedRequest(RequestCall<T> requestCall) {
            this.requestCall = requestCall;
        }

        /**
         * Runs the request once on the calling thread, with no retry; execute() blocks until the
         * response or a failure arrives.
         */
        public T call() {
            try {
                return requestCall.call();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RequestFailedException("general");
            }
        }
    }

    public RetrofitApiControllerBridge(Context context, SessionInitApiController sessionInitApiController,
                                       StaticRetrofitApiController staticRetrofitApiController,
                                       RetrofitApiController retrofitApiController,
                                       ReportingApiController reportingApiController,
                                       GlobalPlayerSettings globalPlayerSettings) {
        this.context = context;
        this.retrofitApiController = retrofitApiController;
        this.sessionInitApiController = sessionInitApiController;
        this.staticRetrofitApiController = staticRetrofitApiController;
        this.reportingApiController = reportingApiController;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * Timestamp passed to the static endpoints, with minute precision in the default time zone:
     * four-digit year, month, day, hour, minute, 12 digits in all. A new formatter is made on each
     * call because SimpleDateFormat must not be shared between threads.
     */
    private String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
    }

    @Override
    public ApiResponse addLike(int itemId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> {
            Response<ApiResponse> response = retrofitApiController.addLike(globalPlayerSettings.domainId,
                    itemId, streamTypeTag, percentage).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addRate(int itemId, int rateId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> {
            Response<ApiResponse> response = retrofitApiController.addRate(globalPlayerSettings.domainId,
                    itemId, rateId, streamTypeTag, percentage).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addReaction(String reactionType, int itemId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> {
            Response<ApiResponse> response = retrofitApiController.addReaction(globalPlayerSettings.domainId,
                    reactionType, itemId, streamTypeTag, percentage).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addToFavourites(int itemId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> {
            Response<ApiResponse> response = retrofitApiController.addToFavourites(globalPlayerSettings.domainId,
                    itemId, streamTypeTag, percentage).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse addToWatched(int itemId, String streamTypeTag, String requestTag, String si,
                                    String columnTag, String sourceId, int labelId, int lastMaxPosition,
                                    int maxPosition, int finished) {
        return new CheckedRequest<ApiResponse>(() -> {
            Response<ApiResponse> response = retrofitApiController.addToWatched(globalPlayerSettings.domainId,
                    itemId, streamTypeTag, requestTag, si,
                    columnTag, sourceId, labelId, lastMaxPosition,
                    maxPosition, finished).execute();
            if(!response.isSuccessful()) {
                // Takes the URL from the underlying OkHttp request, which includes the encoded
                // query parameters, so the stored URL holds the full request.
                saveRequest(response.raw().request().url().toString());
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    /**
     * The private *Call helpers below use the same status check as the inline lambdas; the public
     * wrappers further down put them inside CheckedRequest.
     */
    private ApiResponse finishMediaDownloadCall(Map<String, String> parameters) throws IOException {
        Response<ApiResponse<Object>> response = retrofitApiController.finishMediaDownload(globalPlayerSettings.domainId, parameters).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    private ApiResponse prepareDownloadCall(String resolution, String subtitle, String itemId) throws IOException {
        Response<ApiResponse<PrepareDownloadResult>> response = retrofitApiController.prepareDownload(globalPlayerSettings.domainId, resolution, subtitle, itemId).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    private ApiResponse prepareMediaDownloadCall(Map<String, String> parameters) throws IOException {
        Response<ApiResponse<MediaDownloadResult>> response = retrofitApiController.prepareMediaDownload(globalPlayerSettings.domainId, parameters).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    private ApiResponse removeFromFavouritesCall(int itemId, String streamTypeTag, float percentage) throws IOException {
        Response<ApiResponse> response = retrofitApiController.removeFromFavourites(globalPlayerSettings.domainId, itemId, streamTypeTag, percentage).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    private ApiResponse removeLikeCall(int itemId, String streamTypeTag, float percentage) throws IOException {
        Response<ApiResponse> response = retrofitApiController.removeLike(globalPlayerSettings.domainId, itemId, streamTypeTag, percentage).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    private ApiResponse removeReactionCall(String reactionType, int itemId, String streamTypeTag, float percentage) throws IOException {
        Response<ApiResponse> response = retrofitApiController.removeReaction(globalPlayerSettings.domainId, reactionType, itemId, streamTypeTag, percentage).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    /**
     * Picks the event to send. When getReportingJson() is non-empty it is parsed into a
     * ReportingEvent with Gson; otherwise the ReportingEvent already held by the RequestObject is
     * used.
     */
    private Object sendReportingCall(RequestObject requestObject) throws IOException {
        ReportingEvent event = null;
        if(requestObject.getReportingJson().length() > 0) {
            event = new Gson().fromJson(requestObject.getReportingJson(), ReportingEvent.class);
        } else {
            event = requestObject.getReportingEvent();
        }
        // The token goes after the fixed prefix: the prefix plus a token "abc" gives
        // "SharedAccessSignature abc".
        Response<Void> response = reportingApiController.sendReporting(SHARED_ACCESS_SIGNATURE + requestObject.getReportToken(),
                event).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        // The response type is Void, so a successful call returns null here.
        return response.body();
    }

    private ApiResponse sessionInitCall(Map<String, String> parameters) throws IOException {
        Response<ApiResponse<SessionInitResult>> response = sessionInitApiController.sessionInit(globalPlayerSettings.domainId, parameters).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    /**
     * The request is built only from the configured domain id and the getDate() stamp.
     */
    private ApiResponse staticSessionInitCall() throws IOException {
        Response<ApiResponse<SessionInitResult>> response = staticRetrofitApiController.sessionInit(globalPlayerSettings.domainId,
                getDate()).execute();
        if(!response.isSuccessful()) {
            throw new RequestFailedException(response);
        }
        return response.body();
    }

    @Override
    public ApiResponse<MediaResult[]> getExitDisplayMedia(Map<String, String> parameters, Streamtype streamtype, ExitPlayMediaType mediaType, String if_) {
        return new CheckedRequest<ApiResponse<MediaResult[]>>(() -> {
            Response<ApiResponse<MediaResult[]>> response = null;
            if (TextUtils.isEmpty(if_)) {
                response = retrofitApiController.getExitDisplayMedia(globalPlayerSettings.domainId, Streamtype.getPlural(streamtype.name()), mediaType.name(), parameters).execute();
            } else {
                response = retrofitApiController.getExitDisplayMedia(globalPlayerSettings.domainId, Streamtype.getPlural(streamtype.name()), mediaType.name(), if_, parameters).execute();
            }
            // The status body is logged and then replaced by a plain "notfound" failure, so
            // callers see the same reason for any non-2xx status. The media lookups below do the
            // same.
            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }
            return response.body();

        }).call();
    }

    @Override
    public ApiResponse<?> getGlobalMediaById(Map<String, String> parameters, int globalMediaId) {
        return new CheckedRequest<ApiResponse<?>>(() -> {
            Response response = retrofitApiController.getGlobalMediaById(globalPlayerSettings.domainId, globalMediaId, parameters).execute();
            if(!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }
            return parseMediaResult(responseToJson((ApiResponse<?>) response.body()));

        }).call();
    }

    @Override
    public ApiResponse<?> getMediaById(Map<String, String> parameters, PlayMode playMode, String id) {
        return new CheckedRequest<ApiResponse<?>>(() -> {
            Response response = null;
            // List play modes use the item-list endpoint. Every lowercase "list" in the enum name
            // is removed before making it plural. The other branch passes toString() rather than
            // name() to getPlural.
            if (PlayMode.isList(playMode)) {
                response = retrofitApiController.getMediaByItemList(globalPlayerSettings.domainId, Streamtype.getPlural(playMode.name().replace("list", "")), id, parameters).execute();
            } else {
                response = retrofitApiController.getMediaById(globalPlayerSettings.domainId, Streamtype.getPlural(playMode.toString()), id, parameters).execute();
            }
            if (!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }
            // If the body holds neither a parseable single result nor an array, parseMediaResult
            // returns null, so this method returns null instead of throwing.
            return parseMediaResult(responseToJson((ApiResponse<?>) response.body()));

        }).call();
    }

    @Override
    public ApiResponse<PaymentResponse> getPaymentItemState(Map<String, String> parameters) {
        return new CheckedRequest<ApiResponse<PaymentResponse>>(() -> {
            Response<ApiResponse<PaymentResponse>> response = retrofitApiController.getPaymentItemState(globalPlayerSettings.domainId, parameters).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<?> getRemoteMediaById(Map<String, String> parameters, String mediaId, String revision) {
        return new CheckedRequest<ApiResponse<?>>(() -> {
            // Typed as ApiResponse<Object>, so no cast is needed before the JSON round trip.
            Response<ApiResponse<Object>> response = retrofitApiController.getRemoteMediaById(globalPlayerSettings.domainId, mediaId, revision, parameters).execute();
            if(!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }
            return parseMediaResult(responseToJson(response.body()));
        }).call();
    }

    @Override
    public ApiResponse<StaticDetailsResult> getStaticDetails(int domainId, int itemId, String streamTypeTag, String requestTag) {
        // The configured domain id is always the first argument; the domainId parameter is sent as
        // a separate value beside it.
        return new CheckedRequest<ApiResponse<StaticDetailsResult>>(() -> {
            Response<ApiResponse<StaticDetailsResult>> response = retrofitApiController.getStaticDetails(globalPlayerSettings.domainId,
                    domainId, itemId, streamTypeTag, requestTag).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<?> getStaticGlobalMediaById(int globalMediaId) {
        return new CheckedRequest<ApiResponse<?>>(() -> {
            // Static lookups take no configured domain id. The getDate() stamp is the only value
            // added to the id.
            Response response = staticRetrofitApiController.getGlobalMediaById(globalMediaId, getDate()).execute();
            if(!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));

                throw new RequestFailedException("notfound");
            }
            return parseMediaResult(responseToJson((ApiResponse<?>) response.body()));
        }).call();
    }

    @Override
    public ApiResponse<?> getStaticMediaById(PlayMode playMode, String id) {
        return new CheckedRequest<ApiResponse<?>>(() -> {
            // Unlike getMediaById, the static lookup makes the play mode singular with
            // Streamtype.getSingular.
            Response response = staticRetrofitApiController.getMediaById(Streamtype.getSingular(playMode.toString()),
                    id, getDate()).execute();
            if(!response.isSuccessful()) {
                Log.e(TAG, ExceptionHelper.toErrorString(response));
                throw new RequestFailedException("notfound");
            }
            return parseMediaResult(responseToJson((ApiResponse<?>) response.body()));
        }).call();
    }

    @Override
    public ApiResponse<TextTrack> getTextTrackData(String streamTypeTag, String id, String lang, String sourceId) {
        return new CheckedRequest<ApiResponse<TextTrack>>(() -> {
            Response<ApiResponse<TextTrack>> response = retrofitApiController.getTextTrackData(globalPlayerSettings.domainId,
                    streamTypeTag, id, lang, sourceId).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<Object> keepAlive() {
        return new CheckedRequest<ApiResponse<Object>>(() -> {
            Response<ApiResponse<Object>> response = retrofitApiController.keepAlive(globalPlayerSettings.domainId).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereJoin(String streamTypeTag, String id) {
        return new CheckedRequest<ApiResponse<PremiereJoinResult>>(() -> {
            Response<ApiResponse<PremiereJoinResult>> response = retrofitApiController.premiereJoin(globalPlayerSettings.domainId,
                    streamTypeTag, id).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereUnjoin(String streamTypeTag, String id) {
        return new CheckedRequest<ApiResponse<PremiereJoinResult>>(() -> {
            // Only the id is forwarded to the service; streamTypeTag takes no part in the request.
            Response<ApiResponse<PremiereJoinResult>> response = retrofitApiController.premiereUnjoin(globalPlayerSettings.domainId,
                    id).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse<PrepareDownloadResult> prepareDownload(String resolution, String subtitle, String itemId) {
        // CheckedRequest is built with the raw ApiResponse type, so returning it as
        // ApiResponse<PrepareDownloadResult> is an unchecked conversion, and the payload type is
        // whatever Retrofit decoded. The same holds for the wrappers that follow.
        return new CheckedRequest<ApiResponse>(() -> prepareDownloadCall(resolution, subtitle, itemId)).call();
    }

    @Override
    public ApiResponse<MediaDownloadResult> prepareMediaDownload(Map<String, String> parameters) {
        return new CheckedRequest<ApiResponse>(() -> prepareMediaDownloadCall(parameters)).call();
    }

    @Override
    public ApiResponse removeFromFavourites(int itemId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> removeFromFavouritesCall(itemId, streamTypeTag, percentage)).call();
    }

    @Override
    public ApiResponse removeLike(int itemId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> removeLikeCall(itemId, streamTypeTag, percentage)).call();
    }

    @Override
    public ApiResponse removeRate(int globalMediaId, int rateId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> {
            Response<ApiResponse> response = retrofitApiController.removeRate(globalPlayerSettings.domainId,
                    globalMediaId, rateId, streamTypeTag, percentage).execute();
            if(!response.isSuccessful()) {
                throw new RequestFailedException(response);
            }
            return response.body();
        }).call();
    }

    @Override
    public ApiResponse removeReaction(String reactionType, int itemId, String streamTypeTag, float percentage) {
        return new CheckedRequest<ApiResponse>(() -> removeReactionCall(reactionType, itemId, streamTypeTag, percentage)).call();
    }

    @Override
    public Object sendReporting(RequestObject requestObject) {
        // Reporting uses the Void response type, so a successful call normally returns null.
        return new CheckedRequest<Object>(() -> sendReportingCall(requestObject)).call();
    }

    @Override
    public ApiResponse<SessionInitResult> sessionInit(Map<String, String> parameters) {
        return new CheckedRequest<ApiResponse>(() -> sessionInitCall(parameters)).call();
    }

    @Override
    public ApiResponse<SessionInitResult> staticSessionInit(Map<String, String> parameters) {
        // Only the domain id and the current minute stamp reach the static session call.
        return new CheckedRequest<ApiResponse>(() -> staticSessionInitCall()).call();
    }

    @Override
    public ApiResponse<Object> finishMediaDownload(Map<String, String> parameters) {
        return new CheckedRequest<ApiResponse>(() -> finishMediaDownloadCall(parameters)).call();

    }

    /**
     * Serializes the already decoded body back to JSON so that parseMediaResult can decode it
     * again against a concrete type. A null body gives Gson's "null" text, which parses back to a
     * null result.
     */
    private String responseToJson(ApiResponse<?> response) {
        final StringBuilder responseBuilder = new StringBuilder();
        responseBuilder.append(new Gson().toJson(response));
        return responseBuilder.toString();
    }

    /**
     * Tries a single MediaResult first. When the payload is a JSON array, Gson throws
     * JsonSyntaxException, and the second attempt decodes MediaResult[]. If both attempts fail,
     * the trace is printed and null is returned.
     */
    private ApiResponse<?> parseMediaResult(String json) {

        ApiResponse<?> result = null;
        try {
            result = mapResponse(json, MediaResult.class);
        } catch (JsonSyntaxException ex) {
            try {
                result = mapResponse(json, MediaResult[].class);
            } catch (JsonSyntaxException ex1) {
                ex1.printStackTrace();
            }
        }
        return result;
    }

    private ApiResponse<?> mapResponse(String json, Class<?> clazz) {
        // The ResponseType made from clazz is the type token Gson decodes against. A fresh Gson
        // instance is created on each call.
        return new Gson().fromJson(json, new ResponseType(clazz));
    }

    // Stores failed add-to-watched requests in the local database.
    private void saveRequest(String url) {
        // The match is a case-sensitive substring test on the whole URL. A new APIDatabase is
        // opened on each call.
        if (url.contains("addtowatched")) {
            APIDatabase db = new APIDatabase(context);
            // A malformed URL or a database error is printed and swallowed, so addToWatched still
            // goes on to throw its RequestFailedException for the failed response.
            try {
                db.saveAddToWatched(new URL(url));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
