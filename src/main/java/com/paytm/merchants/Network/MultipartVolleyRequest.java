/*
 * Builds a multipart/form-data body in memory from text fields and files, sends it with the
 * session cookie and hands the raw response text to the listener. getBody writes every text part
 * first, then every file part, then the closing boundary. The boundary fixed at construction is
 * the one getBodyContentType announces, so the body and the header always agree.
 */
package com.paytm.merchants.Network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * A multipart/form-data upload: one part per text param and one per file (files that are null are
 * skipped, and a text param named like a file part is left out).
 */
public class MultipartVolleyRequest extends Request<String> {
    /**
     * Made once per instance from the current time, so repeated getBody calls and the content-type
     * header all use the same string.
     */
    private final String boundary = "----SellerBoundary" + System.currentTimeMillis();
    private final Context context;
    private final Response.Listener<String> listener;
    private final Map<String, File> files;
    private final Map<String, String> params;

    public MultipartVolleyRequest(Context context, String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                  Map<String, File> files, Map<String, String> params) {
        this(context, Method.POST, url, errorListener, listener, files, params);
    }

    public MultipartVolleyRequest(Context context, int method, String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                  Map<String, File> files, Map<String, String> params) {
        super(method, url, errorListener);
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.files = files;
        this.params = params;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only the session cookie is sent; no extra headers can be added, and the content type
        // comes from getBodyContentType.
        return StringRequest.sessionHeaders(context, null);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A key found in both maps with a non-null file is sent only as a file part;
                    // when its file is null, the text value goes out instead.
                    if (files != null && files.get(e.getKey()) != null) {
                        continue;
                    }
                    // Each text part is the dash-prefixed boundary, a Content-Disposition line, a
                    // blank line, the value and a CRLF; a null value is written as the text null.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n");
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    File file = e.getValue();
                    if (file == null) {
                        continue;
                    }
                    // The part's Content-Type is always image/jpeg whatever the file holds, and
                    // its filename is the file's own name.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
                    // The whole file is read into memory at once, so the body is as large as all
                    // the files together plus their part headers.
                    out.write(Files.readAllBytes(file.toPath()));
                    write(out, "\r\n");
                }
            }
            // The closing boundary ends with two extra dashes; it is written even when both maps
            // are null or empty, which gives a body with no parts.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody cannot throw IOException, so a file that cannot be read surfaces as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * ByteArrayOutputStream.write with an offset and length declares no IOException, so this
     * helper needs no try block.
     */
    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(StringRequest.bodyText(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
