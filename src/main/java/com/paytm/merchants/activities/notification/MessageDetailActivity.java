/*
 * Shows one notification message, either as a web page or as stored text with an image. onCreate
 * reads the "webLinkUrl" and "notificationId" intent extras and keeps the link only if its scheme
 * is http or https. A remaining non-empty link is loaded in the WebView, and a progress dialog
 * stays up until the page finishes or reports an error. With no link, the notification is looked
 * up by id in the database, and its title, detail and image fill the linear layout instead. The up
 * arrow finishes the screen with a slide-right transition.
 */
package com.paytm.merchants.activities.notification;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.database.PaytmSellerDB;
import com.paytm.merchants.models.Notification.Notification;
import com.paytm.merchants.utils.Utils;

public class MessageDetailActivity extends AppCompatActivity {
    public int notificationId;
    public Toolbar toolbar;
    public WebView messageDetailWebView;
    public LinearLayout messageDetailLinearLayout;
    public TextView titleText, moreDetailsText;
    public NetworkImageView imageMessageDetail;
    public TextView summaryMessageText;
    public String webLinkUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.message_detail));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        messageDetailWebView = (WebView) findViewById(R.id.messageDetailWebView);
        messageDetailLinearLayout = (LinearLayout) findViewById(R.id.messageDetailLinearLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        imageMessageDetail = (NetworkImageView) findViewById(R.id.imageMessageDetail);
        summaryMessageText = (TextView) findViewById(R.id.summaryMessageText);
        moreDetailsText = (TextView) findViewById(R.id.moreDetailsText);
        moreDetailsText.setVisibility(View.GONE);


        webLinkUrl = getIntent().getStringExtra("webLinkUrl");
        if ((webLinkUrl != null) && !webLinkUrl.equals("") && !isWebUrl(webLinkUrl)) {
            webLinkUrl = null;
        }
        // Defaults to 0 when the extra is absent; only the stored-message branch reads it.
        notificationId = getIntent().getIntExtra("notificationId", 0);
        ImageLoader imageLoader = VolleyWrapper.getImageLoader();

        // Shown before any load starts. The WebView callbacks below dismiss it, or the
        // stored-message branch when no page is loaded.
        final ProgressDialog progressDialog = Utils.showProgressDialog(this, null, null);
        // Enabling Javascript
        messageDetailWebView.getSettings().setJavaScriptEnabled(true);
        messageDetailWebView.setWebChromeClient(new WebChromeClient());
        // Each page load ends in onPageFinished or onReceivedError, and both close the shared
        // dialog so it does not remain over the loaded or failed page.
        messageDetailWebView.setWebViewClient(new WebViewClient() {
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

        // Link branch: hides the stored-message layout and leaves the web view visible.
        if ((webLinkUrl != null) && !webLinkUrl.equals("")) {
            messageDetailLinearLayout.setVisibility(View.GONE);
            messageDetailWebView.loadUrl(webLinkUrl);
        } else {
            progressDialog.dismiss();
            messageDetailWebView.setVisibility(View.GONE);
            messageDetailLinearLayout.setVisibility(View.VISIBLE);
            Notification notifications = PaytmSellerDB.getInstance(getApplication()).getNotificationById(notificationId);
            // When the lookup yields null, the views keep whatever the layout gave them.
            if (notifications != null) {
                titleText.setText(notifications.title);
                summaryMessageText.setText(notifications.detail);

                String imageUrl = notifications.imageUrl;
                // An empty image URL hides the image view; otherwise Volley fetches it with the
                // launcher icon as both placeholder and error image.
                if (!imageUrl.equalsIgnoreCase("")) {
                    imageLoader.get(imageUrl, ImageLoader.getImageListener(imageMessageDetail, R.drawable.ic_launcher, R.drawable.ic_launcher));
                    imageMessageDetail.setImageUrl(imageUrl, imageLoader);
                } else {
                    imageMessageDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_notifications_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_notifications item is consumed here with no effect.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else if (id == R.id.action_notifications) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
