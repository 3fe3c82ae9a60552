/*
 * Shows a single update button that opens this app's store listing. It tries the market: scheme
 * first, which an installed store app handles, and when no app can take it, the store's web page
 * in a browser.
 */
package com.paytm.merchants.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.merchants.R;

/**
 * Forced update screen opened by SplashActivity when the remote version is newer and the update is
 * mandatory. It has no way into the app: the button opens the store page and back closes it.
 */
public class AppUpdateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);

        findViewById(R.id.updateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing is looked up by the running package name, so each build opens the
                // page for its own application id.
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // Used only when no app handles market: links.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }
}
