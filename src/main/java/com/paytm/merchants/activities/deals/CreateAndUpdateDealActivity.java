/*
 * Builds the form only on first creation. The type extra picks a deal or voucher fragment, the
 * whole extras bundle becomes that fragment's arguments, and the fragment is added to
 * R.id.content. The activity itself keeps no state about the form.
 */
package com.paytm.merchants.activities.deals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.paytm.merchants.R;
import com.paytm.merchants.constant.Constant;
import com.paytm.merchants.fragments.deals.SACreateDealFragment;
import com.paytm.merchants.fragments.deals.SACreateVoucharFragment;

/**
 * Hosts the deal or voucher form. Extras: "deal_voucher_type" ("deal" shows SACreateDealFragment,
 * anything else SACreateVoucharFragment), "isFromUpdate" and, when editing, "dealDetailData". The
 * extras are handed to the fragment as its arguments. The fragments have their own close button.
 */
public class CreateAndUpdateDealActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_update_deal);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment that was showing.
            return;
        }
        String dealVoucherType = getIntent().getStringExtra("deal_voucher_type");
        Fragment fragment;
        // equalsIgnoreCase is called on the constant, so a missing type extra (null) matches
        // nothing and gives the voucher form.
        if (Constant.TabDealVoucher.DEAL.equalsIgnoreCase(dealVoucherType)) {
            fragment = SACreateDealFragment.newInstance();
        } else {
            fragment = SACreateVoucharFragment.newInstance();
        }
        // The fragment gets the same bundle, so it reads isFromUpdate and dealDetailData itself;
        // when the intent has no extras at all, the arguments are null.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super has started finishing, so this slide replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
