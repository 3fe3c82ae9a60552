/*
 * Landing screen offering three cards and a skip link, all dispatched by view id through one
 * onClick. The first and third cards open NewWebViewActivity with types 7 and 9. The second card
 * opens product category selection with isFirstScreen set to true. Skip opens the home screen and
 * finishes this one; the other targets are stacked on top, so Back returns here.
 */
package com.paytm.merchants.activities.newsignup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.addproductcatalog.SelectProductCategoryActivity;
import com.paytm.merchants.utils.AnalyticsHelper;

public class StartSellerActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView headerIconImage;
    public TextView faqText;
    public Toolbar toolbar;
    public CardView catalogueFirstSectionCardView, catalogueSecondSectionCardView, catalogueThirdSectionCardView;
    public TextView skipProceedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_seller_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = findViewById(R.id.tool_bar);
        headerIconImage = toolbar.findViewById(R.id.headerIconImage);
        faqText = toolbar.findViewById(R.id.faqText);
        // The toolbar's FAQ text is hidden and its header icon shown.
        faqText.setVisibility(View.GONE);
        headerIconImage.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        catalogueFirstSectionCardView = findViewById(R.id.catalogueFirstSectionCardView);
        catalogueSecondSectionCardView = findViewById(R.id.catalogueSecondSectionCardView);
        catalogueThirdSectionCardView = findViewById(R.id.catalogueThirdSectionCardView);
        skipProceedText = findViewById(R.id.skipProceedText);

        catalogueFirstSectionCardView.setOnClickListener(this);
        catalogueSecondSectionCardView.setOnClickListener(this);
        catalogueThirdSectionCardView.setOnClickListener(this);
        skipProceedText.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.catalogueFirstSectionCardView:
                // Only the first card logs an analytics event before opening its page.
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_watch_video_clicked");
                catalogueSectionClicked(7);
                break;
            case R.id.catalogueSecondSectionCardView:
                moveToAddProduct();
                break;
            case R.id.catalogueThirdSectionCardView:
                catalogueSectionClicked(9);
                break;
            case R.id.skipProceedText:
                skipProceedClicked();
                break;
        }
    }

    /**
     * The value becomes the "type" extra, and it must match a branch in NewWebViewActivity or the
     * page stays blank.
     */
    private void catalogueSectionClicked(int position) {
        Intent intent = new Intent(this, NewWebViewActivity.class);
        intent.putExtra("type", position);
        startActivity(intent);
    }

    private void moveToAddProduct() {
        Intent intent = new Intent(this, SelectProductCategoryActivity.class);
        intent.putExtra("isFirstScreen", true);
        startActivity(intent);
    }

    /**
     * The only path here that finishes this activity, so Back from home does not return to this
     * screen.
     */
    private void skipProceedClicked() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        startActivity(intent);
        finish();
    }
}
