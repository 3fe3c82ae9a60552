/*
 * Sets no layout of its own and places the sign-up fragment straight into the window's root
 * content view. The fragment is added only when no saved state exists, so a recreated activity
 * does not stack a second copy over the restored one.
 */
package com.paytm.merchants.activities.newsignup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.merchants.fragments.newsignup.NewSignUpFragment;

/**
 * Hosts the new seller sign-up form (NewSignUpFragment), which has its own back image and finishes
 * this screen when it moves on.
 */
public class NewSignUpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Restored by the fragment manager after recreation.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewSignUpFragment()).commit();
        }
    }
}
