package com.paytm.network.listener;

import com.android.volley.VolleyError;
import com.paytm.network.model.IJRPaytmDataModel;

/**
 * Receives the result of a CJRCommonNetworkCall, on the main thread.
 */
public interface PaytmCommonApiListener {

    /**
     * The response parsed into the class of the builder's model (null if the builder had no model
     * or the body was empty).
     */
    void onApiSuccess(IJRPaytmDataModel model);

    /**
     * statusCode is the HTTP status of the answer, or -1 when there was none (no connection,
     * timeout, unparsable body). message is the error's own message or else the body the server
     * sent.
     */
    void handleErrorCode(int statusCode, String message, VolleyError error);
}
