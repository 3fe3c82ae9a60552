/*
 * Shows a screen of three cards and turns taps on them into navigation. onCreateView inflates the
 * layout and passes it to initComponents, which registers the fragment as the click listener for
 * each card. onClick then opens the authorizations list or the product list activity, while the
 * store builder card does nothing.
 */
package com.paytm.merchants.fragments.brandstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.brandstore.AuthorizationsListActivity;
import com.paytm.merchants.activities.brandstore.ProductListActivity;

public class BrandStoreFragment extends Fragment implements View.OnClickListener{

    public BrandStoreFragment () {}

    /**
     * Any missing card id makes findViewById return null and throw here. The catch prints the
     * error, and the cards after the failing one are left without a listener.
     */
    private void initComponents(View view) {
        try {
            view.findViewById(R.id.card_store_builder).setOnClickListener(this);
            view.findViewById(R.id.card_authorizations).setOnClickListener(this);
            view.findViewById(R.id.card_product_list).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BrandStoreFragment newInstance() {
        BrandStoreFragment fragment = new BrandStoreFragment();
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The click is accepted but starts nothing.
            case R.id.card_store_builder:
                break;

            case R.id.card_authorizations:
                // getActivity() supplies the context, so this relies on the click arriving while
                // the fragment is attached.
                Intent i = new Intent(getActivity(), AuthorizationsListActivity.class);
                startActivity(i);
                break;

            case R.id.card_product_list:
                Intent j = new Intent(getActivity(), ProductListActivity.class);
                startActivity(j);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_brand_store, container, false);
        initComponents(view);
        return view;
    }

}
