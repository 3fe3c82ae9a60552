/*
 * Displays a remote image full size through Volley's shared ImageLoader and hands the same url and
 * type to OrderApiController when the user asks for a download. The toolbar title and the
 * downloaded file's name both follow the type extra, which is read once in onCreate.
 */
package com.paytm.merchants.activities.account;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;

/**
 * Shows the uploaded logo or signature full size and lets the user download it. Extras:
 * "typeLogoSignature" (1 logo, 2 signature) and "selectedImageUrl".
 */
public class FullViewImageActivity extends AppCompatActivity {

    public NetworkImageView fullImageView;
    public int typeLogoSignature;
    public String selectedImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view_image);

        // A missing extra counts as logo, and any value other than 1 is titled Signature.
        typeLogoSignature = getIntent().getIntExtra("typeLogoSignature", 1);
        selectedImageUrl = getIntent().getStringExtra("selectedImageUrl");

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(typeLogoSignature == 1 ? "Logo" : "Signature");

        fullImageView = findViewById(R.id.fullImageView);
        // The image loads asynchronously through the shared loader; the activity keeps no bitmap
        // of its own.
        fullImageView.setImageUrl(selectedImageUrl, VolleyWrapper.getImageLoader());

        findViewById(R.id.downloadButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names the file logo....png or signature....png by type.
                new OrderApiController(FullViewImageActivity.this, null).downloadLogoSignImage(selectedImageUrl, typeLogoSignature);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes with the reverse slide animation instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
