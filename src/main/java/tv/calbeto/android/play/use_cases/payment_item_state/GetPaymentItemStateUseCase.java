/*
 * Queries an item's payment state by forwarding the caller's params to the API controller. The
 * PaymentResponse is passed through ApiFailedException.checkResponse and returned.
 */
package tv.calbeto.android.play.use_cases.payment_item_state;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;

public class GetPaymentItemStateUseCase implements IGetPaymentItemStateUseCase {
    private final IApiController apiController;

    public GetPaymentItemStateUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<PaymentResponse> execute(Map<String, String> params) {
        // The params are sent as given, with no validation here.
        return ApiFailedException.checkResponse(apiController.getPaymentItemState(params));
    }
}
