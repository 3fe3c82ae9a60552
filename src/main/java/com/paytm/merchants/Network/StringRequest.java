/*
 * Base request of the network layer. It attaches the session cookie plus the caller's headers,
 * chooses between a raw string body and Volley's form encoding of params, and delivers the decoded
 * response text to the listener. sessionHeaders, bodyText and JSON_CONTENT_TYPE are package
 * helpers that GsonRequest and MultipartVolleyRequest reuse, so all three send and read responses
 * the same way.
 */
package com.paytm.merchants.Network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.paytm.merchants.constant.Constant;
import com.paytm.merchants.persistence.AppSharedPreference;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose answer is handed on as text. It sends the session cookie kept in the
 * preferences, plus any headers set; a raw body wins over form params.
 */
public class StringRequest extends Request<String> {
    /**
     * The content type announced for raw string bodies here and for every GsonRequest.
     */
    static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    private final Context context;
    private final Response.Listener<String> listener;
    private Map<String, String> params;
    private Map<String, String> header;
    private String body;

    public StringRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(context, Method.GET, url, listener, errorListener);
    }

    public StringRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context.getApplicationContext();
        this.listener = listener;
        setShouldCache(false);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public Map<String, String> getParams() {
        // When no params are set, returning null makes Volley's default getBody send no body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return sessionHeaders(context, header);
    }

    @Override
    public String getBodyContentType() {
        // An explicit Content-Type header wins over both defaults; for example,
        // ScanQRCodeActivity's application/json is returned here as is, with no charset.
        if (header != null && header.containsKey("Content-Type")) {
            return header.get("Content-Type");
        }
        // Otherwise a raw body is declared as UTF-8 JSON, and a request with only params keeps
        // Volley's form-urlencoded type.
        return body != null ? JSON_CONTENT_TYPE : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        // When body is set, params are never encoded.
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * The session cookie, then the caller's headers (theirs win).
     */
    static Map<String, String> sessionHeaders(Context context, Map<String, String> extra) {
        Map<String, String> headers = new HashMap<>();
        // The cookie is read from the preferences each time headers are built, so a change made
        // after the request was created still reaches it.
        String sid = AppSharedPreference.getString(Constant.Pref.PREF_FFSID, null, context);
        if (!TextUtils.isEmpty(sid)) {
            // For example, a stored id abc gives the header "Cookie: ff.sid=abc;"; with nothing
            // stored, no Cookie header is sent.
            headers.put("Cookie", "ff.sid=" + sid + ";");
        }
        if (extra != null) {
            // putAll runs last, so a caller's own Cookie entry replaces the session one.
            headers.putAll(extra);
        }
        return headers;
    }

    static String bodyText(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when none is named; a
            // charset name the platform does not know also falls back to UTF-8.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data, StandardCharsets.UTF_8);
        }
    }
}
