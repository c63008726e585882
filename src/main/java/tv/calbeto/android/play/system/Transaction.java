package tv.calbeto.android.play.system;

import java.util.Map;

import org.json.JSONException;

/**
 * Transaction
 *
 * This is the interface for the transaction that will be passed to the system to be sent off.
 */
public interface Transaction {
    /**
     * A request passed to the system to be sent. Its parameters map holds name to value pairs.
     */
    String getMethodName();
    Map<String, String> getParameters();
    ResponseHandler getResponseHandler();
    /*
     * Parses the raw response body of the transaction into a Response.
     */
    Response parseResponse(String responseBody) throws JSONException;
    void setResponseHandler(ResponseHandler responseHandler);
}
