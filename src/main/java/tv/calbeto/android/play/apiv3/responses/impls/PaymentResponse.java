/*
 * Pairs a PayStatusResponse from the itemstate key with a message string; unlike the Result types
 * beside it, this class does not implement Result.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

import tv.calbeto.android.play.system.dto.PayStatusResponse;

public class PaymentResponse {
    private @SerializedName("itemstate")  PayStatusResponse itemstate;
    private @SerializedName("message")    String            message;

    public PayStatusResponse getItemstate() {
        return itemstate;
    }

    public String getMessage() {
        return message;
    }
}
