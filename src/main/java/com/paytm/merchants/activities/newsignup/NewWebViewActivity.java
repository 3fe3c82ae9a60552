/*
 * Shows one fixed web page, chosen by the integer "type" extra, in a WebView under a toolbar with
 * an Up button. A type with no mapping leaves webUrl empty, and nothing is loaded. A progress
 * dialog is shown before loading and is dismissed when the page finishes or an error is reported.
 * Up finishes the activity with a reverse slide.
 */
package com.paytm.merchants.activities.newsignup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

public class NewWebViewActivity extends AppCompatActivity{
    public WebView mywebView;
    public ImageView headerIconImage;
    public Toolbar toolbar;
    /**
     * An empty string means no page. It is tested before loadUrl.
     */
    public String webUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_webview_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = findViewById(R.id.tool_bar);
        headerIconImage = toolbar.findViewById(R.id.headerIconImage);
        headerIconImage.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        mywebView= (WebView) findViewById(R.id.mywebView);

        // A missing extra gives 0, which matches no branch. StartSellerActivity sends 7 and 9.
        int type = getIntent().getIntExtra("type", 0);
        if (type==2){
            webUrl = "https://merchant.example/shop/g/seller-services/business-support-services";
        } else if (type==4){
            webUrl = "https://merchant.example/shop/g/seller-services/business-support-services/vat-tin-registration";
        }else if (type==5){
            webUrl = "http://sellerguide.example/lmd-vs-nlmd/";
        }
        else if (type==7){
            webUrl = "https://www.youtube.com/watch?v=0UbaOoFjXOM&feature=youtu.be";
        }
        else if (type==8){
            webUrl = "http://sellerguide.example/Cataloguing/";
        }
        else if (type==9){
            webUrl = "https://merchant.example/shop/h/merchant-services";
        }
        else if (type == 10) {
            webUrl = "https://docs.google.com/gview?embedded=true&url=https://assets.merchant.example/TermsAndConditions.pdf";
        }


        // Shown before the client is attached. Either callback below dismisses it.
        final ProgressDialog progressDialog = Utils.showProgressDialog(this, null, null);
        // JavaScript is enabled and a default WebChromeClient is attached for the loaded pages.
        mywebView.getSettings().setJavaScriptEnabled(true);
        mywebView.setWebChromeClient(new WebChromeClient());

        mywebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                  progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressDialog.dismiss();
            }
        });
        if (!webUrl.equalsIgnoreCase("")){
            mywebView.loadUrl(webUrl);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
