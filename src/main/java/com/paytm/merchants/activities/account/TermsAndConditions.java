/*
 * Fetches the terms as JSON, sent with the session cookie, and renders the "html" field in a
 * WebView set to fit the page's width and allow zooming. A progress bar shows while the request
 * runs; no network or a failed request only shows a toast and leaves the page empty.
 */
package com.paytm.merchants.activities.account;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import org.json.JSONObject;

/**
 * Read-only terms and conditions, opened from the settings screen. The terms HTML comes from the
 * same request as TermsActivity; there is nothing to accept here.
 */
public class TermsAndConditions extends AppCompatActivity {

    public Toolbar toolbar;
    public WebView myWebView;
    public ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_terms);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Terms and conditions");

        // The message line and the accept buttons belong to TermsActivity.
        findViewById(R.id.txvMessage).setVisibility(View.GONE);
        findViewById(R.id.rel_buttons).setVisibility(View.GONE);
        myWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress);
        // A wide viewport with initial scale 1 makes the page open zoomed out to its full width,
        // and the built-in zoom controls let the reader enlarge it.
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setInitialScale(1);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        myWebView.setWebViewClient(new WebViewClient());

        getTerms();
    }

    private void getTerms() {
        // Checked before the progress bar is shown, so starting offline never leaves the bar
        // running.
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(this, Request.Method.GET, UrlBuilder.getTerms(this),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The bar is hidden before parsing, so an answer with no html field leaves
                        // a blank page and only a logged stack trace.
                        mProgressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            myWebView.loadData(obj.getString("html"), "text/html", "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressBar.setVisibility(View.GONE);
                        // Any Volley failure lands here, including non-2xx statuses; the server's
                        // error body is not shown.
                        ToastUtils.showToast(TermsAndConditions.this, getString(R.string.error_in_request));
                    }
                });
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
