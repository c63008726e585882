/*
 * Generic over the payload type F; unwrap returns a Pair whose first element is the
 * ApiResponseStatus and whose second is the payload.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * A response body that carries its status together with the payload.
 */
public interface Wrapped<F> {
    Pair<ApiResponseStatus, F> unwrap();
}
