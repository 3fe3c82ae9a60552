/*
 * Shows the current terms and conditions and records the user's acceptance. On start, getData
 * fetches the terms, and the response fills version, subversion and html. It loads the HTML into
 * the WebView and shows the accept button row only when both version values are present. Accepting
 * posts to a URL built from those two values. A reply containing "message" triggers a merchant
 * validation request, and doAfterFetchData stores the returned sf state and chooses the next
 * screen. One progress bar is shared by every request path and by the WebView client.
 */
package com.paytm.merchants.activities.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.newsignup.NewBusinessWarehouseFinancialActivity;
import com.paytm.merchants.models.newlogin.NewValidateMerchant;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsActivity extends AppCompatActivity {

    /**
     * Action codes select the request in getData and the branch in updateUi; getResponseListener
     * captures the code for the response.
     */
    public static final int ACTION_TERMS_GET = 1;
    public static final int ACTION_ACCEPT = 2;

    public TextView mTxvMessage;
    public Toolbar toolbar;
    public WebView myWebView;
    public Button bttnAccept;
    /**
     * Set only by the terms response, then appended to the accept URL as version/subversion.
     */
    public String version;
    public String html;
    public String subversion;
    public LinearLayout mRel_buttons;
    public ProgressBar mProgressBar;
    public int sfState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_terms);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    private void init() {
        mTxvMessage = findViewById(R.id.txvMessage);
        myWebView = findViewById(R.id.webview);
        mRel_buttons = findViewById(R.id.rel_buttons);
        // A wide viewport with the smallest initial scale starts the page fully zoomed out;
        // built-in zoom controls, enabled below, let the user zoom in.
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setInitialScale(1);
        mProgressBar = findViewById(R.id.progress);
        bttnAccept = findViewById(R.id.bttn_accept);
        mProgressBar.setVisibility(View.GONE);
        // The response arrives asynchronously, after init has returned, so the WebView settings
        // below are applied before loadData runs.
        getData(ACTION_TERMS_GET);
        mTxvMessage.setText(R.string.new_terms);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        // The client's constructor makes the progress bar visible again; onPageFinished hides it.
        myWebView.setWebViewClient(new AppWebViewClients(mProgressBar));
        bttnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(ACTION_ACCEPT);
            }
        });
    }


    public void getData(int action) {
        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }
        StringRequest request;
        switch (action) {
            case ACTION_TERMS_GET:
                mProgressBar.setVisibility(View.VISIBLE);
                request = new StringRequest(this, Request.Method.GET, UrlBuilder.getTerms(this),
                        getResponseListener(action), null);
                VolleyWrapper.getRequestQueue().add(request);
                break;

            case ACTION_ACCEPT:
                mProgressBar.setVisibility(View.VISIBLE);
                // Example: with version "3" and subversion "1", the request goes to the accept
                // base URL followed by "3/1"; no form parameters are set.
                request = new StringRequest(this, Request.Method.POST, UrlBuilder.getAcceptTerms(this) + version + "/" + subversion
                        , getResponseListener(action), null);
                Map<String, String> params = new HashMap<String, String>();
                // Content-Type is sent as an explicit header.
                params.put("Content-Type", "application/json");
                request.setHeader(params);
                VolleyWrapper.getRequestQueue().add(request);
                break;
        }
    }

    private void updateUi(int action, String response) {
        JSONObject obj;
        switch (action) {
            case ACTION_TERMS_GET:
                mProgressBar.setVisibility(View.GONE);
                try {
                    obj = new JSONObject(response);
                    version = obj.getString("version");
                    html = obj.getString("html");
                    subversion = obj.getString("subversion");
                    // The HTML string is loaded directly rather than by URL, and it needs the
                    // "html" field; a missing field throws before the buttons can be shown.
                    myWebView.loadData(html, "text/html", "UTF-8");
                    // The accept row is made visible only here, so accept can be pressed only
                    // after both values exist and the URL can be built.
                    if (!Utils.isNullOrEmpty(version) && !Utils.isNullOrEmpty(subversion)) {
                        mRel_buttons.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_ACCEPT:
                mProgressBar.setVisibility(View.GONE);
                // Acceptance counts as successful only if the body contains "message"; otherwise
                // the progress bar is hidden and nothing else happens.
                if (response.contains("message")) {
                    try {
                        AnalyticsHelper.logEvent("Sign -up Funnel", "Agreed to terms & conditions", AppSharedPreference.getString("merchant_id", "", TermsActivity.this));
                        obj = new JSONObject(response);
                        String message = obj.getString("message");
                        Toast.makeText(this, getString(R.string.terms_and_condition_updated_succ), Toast.LENGTH_LONG).show();
                        // After acceptance, the merchant is validated again so doAfterFetchData
                        // can choose the next screen.
                        fetchData(UrlBuilder.getNewValidateMerchantUrl(this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private Response.Listener getResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    updateUi(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //WebViewClient that keeps link navigation inside the WebView and hides the progress bars when a page is loaded
    public class AppWebViewClients extends WebViewClient {

        public ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar = progressBar;
            // In this activity the bar passed in is mProgressBar itself, so onPageFinished hides
            // the same view twice.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link inside this WebView and returns true so no other app
            // handles it.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Fetches the merchant validation as NewValidateMerchant; on error it only hides the progress
     * bar and stays on this screen.
     */
    private void fetchData(String url) {

        Response.Listener<NewValidateMerchant> listener = new Response.Listener<NewValidateMerchant>() {
            @Override
            public void onResponse(NewValidateMerchant response) {
                try {
                    doAfterFetchData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mProgressBar.setVisibility(View.VISIBLE);
        GsonRequest request = new GsonRequest<>(this, Request.Method.GET, url, NewValidateMerchant.class, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        VolleyWrapper.getRequestQueue().add(request);

    }


    /**
     * Stores new_sf_state under "sfstate" before routing. For a state of 7 or more, it goes home
     * whatever tnc is. Below 7 with tnc 0, it shows a toast and stays. With tnc set, states 2 to 5
     * (for example 3) open NewBusinessWarehouseFinancialActivity, and 0, 1 or 6 go home.
     */
    private void doAfterFetchData(NewValidateMerchant merchant) {
        mProgressBar.setVisibility(View.GONE);
        AppSharedPreference.putInt("sfstate", merchant.new_sf_state, this);
        if (merchant.new_sf_state < 7) {
            if (merchant.tnc == 0) {
                Toast.makeText(TermsActivity.this, "yours terms and conditions not accepted", Toast.LENGTH_LONG).show();
            } else {
                if (merchant.new_sf_state < 2 || merchant.new_sf_state > 5) {
                    redirectToHome();
                } else {
                    startActivity(new Intent(this, NewBusinessWarehouseFinancialActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        } else {
            redirectToHome();
        }
    }

    /**
     * Opens NewHomeActivity with two boolean flags set to true and finishes this screen, sliding
     * the new one in from the right.
     */
    private void redirectToHome() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        intent.putExtra("is_redirect_acc", true);
        intent.putExtra("is_from_t", true);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


}
