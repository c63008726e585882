package tv.calbeto.android.play.apiv3.transactions;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/**
 * Callback for an API call; it gets either the response or the error.
 */
public interface TransactionHandler {

    /**
     * Called on success
     */
    void onSuccess(ApiResponse response);

    /**
     * Called on any error
     */
    void onFail(APIError apiError);

}
