/*
 * Contract that sends payment state request params and returns a response typed to
 * PaymentResponse.
 */
package tv.calbeto.android.play.use_cases.payment_item_state;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;

public interface IGetPaymentItemStateUseCase {
    ApiResponse<PaymentResponse> execute(Map<String, String> params);
}
