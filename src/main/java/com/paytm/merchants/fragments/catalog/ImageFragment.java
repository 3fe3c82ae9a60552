/*
 * Shows one image from a URL in a Volley NetworkImageView, with delete and tick buttons alongside
 * it. newInstance stores the URL both in the fragment's arguments and in the static url field.
 * onViewCreated prefers the arguments and falls back to the static only when no arguments are set.
 */
package com.paytm.merchants.fragments.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;

public class ImageFragment extends Fragment implements View.OnClickListener
{
    /**
     * URL from the most recent newInstance call; each instance reads its own URL from its
     * arguments, which survive recreation.
     */
    public static String url;
    public static final String TAG = ImageFragment.class.getSimpleName();
    /**
     * Key under which newInstance stores the URL in the arguments Bundle.
     */
    private static final String ARG_URL = "url";

    public static ImageFragment newInstance(String imageUrl)
    {
        ImageFragment.url = imageUrl;
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v)
    {
        try
        {
            v.getId();
        } catch (Exception e)
        {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Both buttons share this fragment's onClick.
        view.findViewById(R.id.imgDelete).setOnClickListener(this);
        view.findViewById(R.id.imgTick).setOnClickListener(this);

        NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.img);
        ImageLoader imageLoader = VolleyWrapper.getImageLoader();
        // For a fragment built by newInstance the arguments win, so a later newInstance call for
        // another image, which overwrites the static, doesn't change this one.
        String imageUrl = getArguments() != null ? getArguments().getString(ARG_URL) : url;
        // The listener shows the launcher icon while loading and if loading fails.
        imageLoader.get(imageUrl, ImageLoader.getImageListener(imageView, R.drawable.ic_launcher, R.drawable.ic_launcher));
        imageView.setImageUrl(imageUrl, imageLoader);

    }
}
