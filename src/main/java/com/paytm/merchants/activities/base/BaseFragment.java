/*
 * Fragment base whose view is inflated from the layout resource each subclass returns from
 * getLayoutResource.
 */
package com.paytm.merchants.activities.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResource();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it a second time.
        return inflater.inflate(getLayoutResource(),container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
