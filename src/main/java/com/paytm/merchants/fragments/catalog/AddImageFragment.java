/*
 * Offers two image sources, camera and gallery, and forwards a tap to the hosting
 * AddProductActivity through addImage. The camera tile passes 0 and the gallery tile passes 1. The
 * layout is inflated in onCreateView, and the tiles get their listeners in onViewCreated once the
 * view exists.
 */
package com.paytm.merchants.fragments.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.AddProductActivity;

public class AddImageFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = AddImageFragment.class.getSimpleName();

    // Empty constructor
    public AddImageFragment() {}

    public static AddImageFragment newInstance() {
        AddImageFragment fragment = new AddImageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_image, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.layoutCamera).setOnClickListener(this);
        view.findViewById(R.id.layoutGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // If the host is not an AddProductActivity, or the fragment is detached, the cast or
            // the call throws. The empty catch then makes the tap do nothing.
            switch (view.getId()) {

                case R.id.layoutCamera:
                    ((AddProductActivity)getActivity()).addImage(0);
                    break;

                case R.id.layoutGallery:
                    ((AddProductActivity)getActivity()).addImage(1);
                    break;
            }
        } catch (Exception e){}
    }

}
