package com.paytm.merchants.activities.signup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.merchants.fragments.signup.StoreDetailFragment;

/**
 * Hosts the store and warehouse details form (StoreDetailFragment), which finishes this screen
 * after a successful save.
 */
public class StoreDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Restored by the fragment manager after recreation.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreDetailFragment()).commit();
        }
    }
}
