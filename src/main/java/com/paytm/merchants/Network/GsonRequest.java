/*
 * Sends a request with the shared session headers and an optional JSON string body. On Volley's
 * worker thread it turns the response text into an object of the given class with Gson, then hands
 * that object to the listener on delivery. setHeader and setBody must be called before the request
 * is queued, because Volley reads them only when it sends the request.
 */
package com.paytm.merchants.Network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A request whose JSON answer is parsed into the class given (array classes too), with the same
 * session headers as {@link StringRequest}.
 */
public class GsonRequest<T> extends Request<T> {
    private final Context context;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private Map<String, String> header;
    private String body;

    public GsonRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(context, Method.GET, url, clazz, listener, errorListener);
    }

    public GsonRequest(Context context, int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Keeps the application context, not the caller's, so a queued request does not hold on to
        // an activity; it is used only to read the session cookie.
        this.context = context.getApplicationContext();
        this.clazz = clazz;
        this.listener = listener;
        // Responses are never stored in Volley's cache, so every call goes to the network.
        setShouldCache(false);
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return StringRequest.sessionHeaders(context, header);
    }

    @Override
    public String getBodyContentType() {
        return StringRequest.JSON_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // With no body set, null tells Volley to send none; the text is encoded as UTF-8 to match
        // the charset in JSON_CONTENT_TYPE.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The text is decoded with the charset named in the response headers, or UTF-8, before
            // Gson parses it; malformed JSON reaches the error listener as a ParseError instead of
            // throwing.
            return Response.success(new Gson().fromJson(StringRequest.bodyText(response), clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the parsed result is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
