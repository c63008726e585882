/*
 * Turns an ApiResponse whose metadata status is outside 2xx into a thrown ApiFailedException,
 * keeping the response inside the APIError.
 */
package tv.calbeto.android.play.api.exeption;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.APIError;

public class ApiFailedException extends ApiException {


    public static <T> ApiResponse<T> checkResponse(ApiResponse<T> response) {
        // The range is inclusive: 200 and 299 pass, while 199 or 404 throw with errorhint as the
        // message. A passing response is returned unchanged so calls can chain.
        if (response.getMetadata().getStatus() < 200 || response.getMetadata().getStatus() > 299) {
            Exception e = new Exception(response.getMetadata().getErrorhint());
            APIError apiError = new APIError(e);
            apiError.setResponse(response);
            throw new ApiFailedException(apiError);
        }
        return response;
    }

    public ApiFailedException(APIError e) {
        super(e);
    }
}
