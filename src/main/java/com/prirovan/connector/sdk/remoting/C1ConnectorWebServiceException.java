/*
 * Builds an unchecked exception from an HTTP error body: the constructor parses the body as JSON
 * into a C1ErrorResponse with Moshi, maps its status with ApiResponseStatus.matchResponseStatus
 * and keeps its error reasons next to the HTTP message and code.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.responses.C1ErrorResponse;
import com.squareup.moshi.Moshi;

import java.io.IOException;

public class C1ConnectorWebServiceException extends RuntimeException {

    public ApiResponseStatus status;
    public C1ErrorReason[] errors;
    /**
     * Kept apart from Throwable's own message, which stays null because no super constructor gets
     * it, so getMessage is overridden to return this field.
     */
    public String message;
    public int responseCode;

    public C1ConnectorWebServiceException(String errorResponse, String message, int responseCode) {
        Moshi moshi = new Moshi.Builder().build();
        this.message = message;
        this.responseCode = responseCode;

        try {
            // If parsing throws IOException, as for a body that is no JSON, status and errors keep
            // their defaults (null).
            C1ErrorResponse response = moshi.adapter(C1ErrorResponse.class).fromJson(errorResponse);
            this.status = ApiResponseStatus.matchResponseStatus(response.getStatus());
            this.errors = response.getErrors();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getErrorString() {
        String errors = "";

        if (this.errors == null) return errors;

        for (C1ErrorReason errorReason : this.errors) {
            // Each reason ends with a newline, so two reasons give two lines and a trailing
            // newline.
            errors += errorReason.toString() + "\n";
        }

        return errors;
    }

    public C1ErrorReason[] getErrors() {
        return errors;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public ApiResponseStatus getStatus() {
        return status;
    }
}
