/*
 * Passes both setContentView overloads, by view and by layout resource id, straight to
 * AppCompatActivity without adding any behavior.
 */
package com.paytm.merchants.activities.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
