/*
 * Shows one page of the onboarding tour: a fragment built with a page index that displays the
 * matching image, title and detail text. The index travels in the arguments Bundle, which stays
 * with the fragment when the framework recreates it. onCreate reads the index back before
 * onCreateView uses it.
 */
package com.paytm.merchants.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.paytm.merchants.R;

public class OnBoardingFragment extends Fragment {

    public int position;
    /**
     * Four drawables indexed by position; position must be 0 to 3 and also a valid index into both
     * onboarding string arrays, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    public int images[] = {R.drawable.onboarding_screen_1, R.drawable.onboarding_screen_2, R.drawable.onboarding_screen_3, R.drawable.onboarding_screen_4};

    public static OnBoardingFragment newInstance(int position) {
        OnBoardingFragment f = new OnBoardingFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance, which sets the arguments
        // read here.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_on_boarding, container, false);
        ImageView img = (ImageView) rootView.findViewById(R.id.img);
        img.setImageResource(images[position]);

        String arr[] = getResources().getStringArray(R.array.onboarding_title);
        String arrDetails[] = getResources().getStringArray(R.array.onboarding_details);
        TextView txt = (TextView) rootView.findViewById(R.id.txtTitle);
        TextView txtDetails = (TextView) rootView.findViewById(R.id.txtDetails);
        txt.setText(arr[position]);
        txtDetails.setText(arrDetails[position]);

        return rootView;
    }
}
