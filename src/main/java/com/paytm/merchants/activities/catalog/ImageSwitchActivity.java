/*
 * Shows image URLs from the launching intent as swipeable pages, with a row of dot indicators and
 * a close label that finishes the activity. onCreate builds the pager from the URL list and opens
 * it at the requested position. It then calls addDots to create one dot per image and to hook the
 * pager so that each page change repaints the dots through selectDot. selectDot reads the shared
 * dots list, so addDots must run before any selectDot call.
 */
package com.paytm.merchants.activities.catalog;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ImageSwitcherAdapter;

import java.util.ArrayList;

public class ImageSwitchActivity extends AppCompatActivity {

    public ArrayList<String> imagesArray = new ArrayList<String>();
    public static ViewPager mPager;
    public static int currentPage = 0;
    public static int NUM_PAGES = 0;
    public TextView txtSkip;


    public ArrayList<ImageView> dots;

    /**
     * Creates every dot in the inactive state, replacing the dots list, and then attaches the page
     * listener; it needs mPager to be assigned already, which onCreate does first.
     */
    public void addDots(final int noOfDots) {
        dots = new ArrayList<>();
        LinearLayout mDotLayout = (LinearLayout) findViewById(R.id.dots);
        for (int i = 0; i < noOfDots; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageDrawable(getResources().getDrawable(R.drawable.onboarding_dot_inactive));
            mDotLayout.addView(dot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dots.add(dot);
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // noOfDots is captured when addDots runs, so the dot count stays fixed at the
                // number of images passed in at creation.
                selectDot(position, noOfDots);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_switcher);

        ImageLoader imageLoader = VolleyWrapper.getImageLoader();
        mPager = (ViewPager) findViewById(R.id.pager);
        txtSkip = (TextView) findViewById(R.id.txtSkip);
        txtSkip.setText(getString(R.string.close));

        // The launching intent must carry this list; its size sets both the page count and the dot
        // count.
        imagesArray = getIntent().getStringArrayListExtra("imagesUrlList");
        int mSelectedpos = getIntent().getIntExtra("selectPosition", 0);
        final int noOfDots = imagesArray.size();

        mPager.setAdapter(new ImageSwitcherAdapter(ImageSwitchActivity.this, imagesArray, imageLoader));
        // The jump to the requested page only happens when there is at least one page.
        if (noOfDots > 0) {
            mPager.setCurrentItem(mSelectedpos);
        }
        addDots(noOfDots);
        // The listener is attached after setCurrentItem, so the starting page never reaches
        // onPageSelected and its dot is painted here instead. With three images and selectPosition
        // 1, the dots become inactive, active, inactive.
        selectDot(mSelectedpos, noOfDots);
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Repaints all dots and marks only index idx as active; an idx outside 0 to noOfDots-1 leaves
     * every dot inactive.
     */
    public void selectDot(int idx, int noOfDots) {
        Resources res = getResources();
        for (int i = 0; i < noOfDots; i++) {
            int drawableId = (i == idx) ? (R.drawable.onboarding_dot_active)
                    : (R.drawable.onboarding_dot_inactive);
            Drawable mDrawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(mDrawable);
        }
    }
}
