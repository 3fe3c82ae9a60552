/*
 * Takes all settings from the builder it holds and reads them when Volley asks for them.
 * performNetworkRequest builds the URL and retry policy and adds a CommonRequest to one Volley
 * queue shared by all calls. Volley then asks the request for headers, body and cache key, parses
 * the reply on its worker thread with Gson, and hands the result or the error back to the
 * builder's listener through deliverResponse or deliverError, both gated by shouldDeliver.
 */
package com.paytm.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.paytm.network.listener.PaytmCommonApiListener;
import com.paytm.network.model.IJRPaytmDataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * One network call as configured by a CJRCommonNetworkCallBuilder. performNetworkRequest() sends it
 * with Volley; the answer is parsed with Gson into the class of the builder's model and handed to
 * the builder's listener on the main thread.
 */
public class CJRCommonNetworkCall {

    public enum VerticalId {
        MALL,
        HOME,
        LAUNCH,
        TRAVEL_HOME,
        CASHBACK_VERTICAL_ID,
        MALL_VERTICAL_ID,
        RECHARGES_VERTICAL_ID,
        METRO_PREF,
        FEEDS_VERTICAL_ID,
        PAYMENTSBANK_VERTICAL_ID,
        PREFERENCE_FILE_KEY,
        UTILITY_VERTICAL_ID,
        TRAIN_MOST_PREF_KEY_VERTICAL_ID,
        TRAIN_SEARCH_NOTIFICATION,
        PREF_NAME,
        COMS_VERTICAL_ID,
        ACCEPTPAYMENT_VERTICAL_ID,
        PRIVATE_PREF_KEY_IN_APP_UPDATE
    }

    public enum MethodType {
        /**
         * Each constant maps to the matching Request.Method value that Volley expects.
         */
        GET(Request.Method.GET),
        POST(Request.Method.POST),
        PUT(Request.Method.PUT),
        DELETE(Request.Method.DELETE);

        private final int volleyMethod;

        MethodType(int volleyMethod) {
            this.volleyMethod = volleyMethod;
        }

        public int getVolleyMethod() {
            return volleyMethod;
        }
    }

    public enum UserFacing {
        USER_FACING,
        SILENT
    }

    private static final Gson GSON = new Gson();
    /**
     * Created lazily by getRequestQueue and shared by every call.
     */
    private static RequestQueue requestQueue;

    private final CJRCommonNetworkCallBuilder builder;

    public CJRCommonNetworkCall(CJRCommonNetworkCallBuilder builder) {
        this.builder = builder;
    }

    public CJRCommonNetworkCallBuilder getBuilder() {
        return builder;
    }

    /**
     * Adds the request to the shared Volley queue. A null type is sent as GET.
     */
    public void performNetworkRequest() {
        MethodType type = builder.getType() != null ? builder.getType() : MethodType.GET;
        CommonRequest request = new CommonRequest(type.getVolleyMethod(), buildUrl());
        request.setRetryPolicy(buildRetryPolicy());
        // skipCache on means Volley neither reads nor stores a cached reply for this request.
        request.setShouldCache(!builder.shouldSkipCache());
        getRequestQueue(builder.getContext()).add(request);
    }

    /**
     * synchronized so two first calls on different threads cannot create two queues; the
     * application context keeps the queue from holding an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private String buildUrl() {
        Map<String, String> params = builder.getRequestQueryParamsMap();
        // Without parameters the URL is used exactly as given.
        if (params == null || params.isEmpty()) {
            return builder.getUrl();
        }
        Uri.Builder uriBuilder = Uri.parse(builder.getUrl()).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Parameters are appended in map order and encoded, so the base URL with a=1 and b=2
            // gains ?a=1&b=2, or &a=1&b=2 when it already has a query.
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.build().toString();
    }

    /**
     * The builder's own policy wins; otherwise timeOut (ms, when above 0) and retryCount (when not
     * negative) replace Volley's defaults.
     */
    private RetryPolicy buildRetryPolicy() {
        if (builder.getRetryPolicy() != null) {
            return builder.getRetryPolicy();
        }
        // timeOut 5000 and retryCount 0 give 5000 ms with no retry; 0 and -1 give Volley's default
        // values for both.
        int timeOut = builder.getTimeOut() > 0 ? builder.getTimeOut() : DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        int retries = builder.getRetryCount() >= 0 ? builder.getRetryCount() : DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
        return new DefaultRetryPolicy(timeOut, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * With forceReceiveUiThread off, answers for an activity that is finishing or destroyed are
     * dropped.
     */
    private boolean shouldDeliver() {
        if (builder.getPaytmCommonApiListener() == null) {
            // With no listener, nothing is delivered at all.
            return false;
        }
        if (!builder.getForceReceiveUiThread() && builder.getContext() instanceof Activity) {
            Activity activity = (Activity) builder.getContext();
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private void deliverError(VolleyError error) {
        if (!shouldDeliver()) {
            return;
        }
        NetworkResponse response = error.networkResponse;
        // -1 marks an error with no HTTP response, such as a timeout or a missing connection.
        int statusCode = response != null ? response.statusCode : -1;
        String message = error.getMessage();
        if (message == null && response != null && response.data != null) {
            // Without a message, the response body becomes the message, decoded with the
            // response's charset.
            message = new String(response.data, charset(response));
        }
        builder.getPaytmCommonApiListener().handleErrorCode(statusCode, message, error);
    }

    private static Charset charset(NetworkResponse response) {
        try {
            // The charset named in the Content-Type header, UTF-8 when none is named; an unknown
            // or malformed name raises IllegalArgumentException and falls back to UTF-8.
            return Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray, which writes the gzip
        // trailer; bytes read earlier would be incomplete.
        try (GZIPOutputStream gzipOut = new GZIPOutputStream(out)) {
            gzipOut.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private class CommonRequest extends Request<IJRPaytmDataModel> {

        CommonRequest(int method, String url) {
            // Volley errors, including the ParseError from parseNetworkResponse, go to
            // deliverError.
            super(method, url, CJRCommonNetworkCall.this::deliverError);
        }

        @Override
        public Map<String, String> getHeaders() {
            // A new map on each call, so the builder's header map is never modified.
            Map<String, String> headers = new HashMap<>();
            if (builder.getRequestHeaders() != null) {
                headers.putAll(builder.getRequestHeaders());
            }
            if (builder.isGzipRequestBody() && builder.getRequestBody() != null) {
                // Set under the same condition that makes getBody compress, so the header always
                // matches the body.
                headers.put("Content-Encoding", "gzip");
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            if (builder.getRequestBodyContentType() != null) {
                return builder.getRequestBodyContentType();
            }
            return super.getBodyContentType();
        }

        @Override
        public byte[] getBody() {
            if (builder.getRequestBody() == null) {
                // No body is sent without a request body, and then no Content-Encoding header is
                // added either.
                return null;
            }
            byte[] body = builder.getRequestBody().getBytes(StandardCharsets.UTF_8);
            return builder.isGzipRequestBody() ? gzip(body) : body;
        }

        @Override
        public String getCacheKey() {
            // A custom key lets requests with different URLs share one cache entry.
            if (builder.getVolleyCacheKey() != null) {
                return builder.getVolleyCacheKey();
            }
            return super.getCacheKey();
        }

        @Override
        protected Response<IJRPaytmDataModel> parseNetworkResponse(NetworkResponse response) {
            IJRPaytmDataModel parsed = null;
            if (builder.getModel() != null) {
                try {
                    String json = new String(response.data, charset(response));
                    // The model instance serves only to name the class Gson fills; its own fields
                    // are not reused.
                    parsed = GSON.fromJson(json, builder.getModel().getClass());
                } catch (RuntimeException e) {
                    // Malformed JSON is reported to deliverError as a ParseError, not as an
                    // exception on Volley's thread.
                    return Response.error(new ParseError(e));
                }
            }
            return Response.success(parsed,
                    builder.ismEnableHeaderCaching() ? HttpHeaderParser.parseCacheHeaders(response) : null);
        }

        @Override
        protected void deliverResponse(IJRPaytmDataModel response) {
            // Also checked here because the activity may have finished while the request was under
            // way.
            if (shouldDeliver()) {
                builder.getPaytmCommonApiListener().onApiSuccess(response);
            }
        }
    }
}
