/*
 * Loads one web page in a WebView under a toolbar and shows a progress dialog from the start of
 * loading until the first finish or error callback. The up button finishes the screen with a
 * slide-out animation, and onDestroy dismisses the dialog so it does not outlive the activity.
 */
package com.paytm.merchants.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

/**
 * Shows the page given in the "url" extra (a shipment tracking page) with the "title" extra in the
 * toolbar. The callers check the url for null before starting this screen.
 */
public class WebViewActivity extends AppCompatActivity {
    public WebView mywebView;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_webview_activity);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing title leaves the toolbar blank.
        getSupportActionBar().setTitle(title != null ? title : "");

        mywebView = findViewById(R.id.mywebView);
        mywebView.getSettings().setJavaScriptEnabled(true);
        mywebView.setWebChromeClient(new WebChromeClient());

        // A missing or empty url leaves the toolbar over an empty WebView and never creates the
        // dialog; progressDialog then stays null, which onDestroy checks for.
        if (url == null || url.equals("")) {
            return;
        }

        // Dismissed when the page finishes or reports an error.
        progressDialog = Utils.showProgressDialog(this, null, null);
        // Back closes the dialog, so a page that never finishes does not lock the screen.
        progressDialog.setCancelable(true);
        // Setting a WebViewClient keeps link navigation inside this WebView.
        mywebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can run more than once, for example after redirects; dismissing a
                // dialog that is already gone has no further effect.
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload exists only from API 23, and it is called for failed resources on
                // the page as well as the main page, so a failing image also closes the dialog.
                progressDialog.dismiss();
            }
        });
        mywebView.loadUrl(url);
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

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog that is still showing when the activity is destroyed from
        // outliving its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
