/*
 * Pages through a list of image URLs in a ViewPager, inflating one slide per page and loading its
 * image with the given Volley ImageLoader. Each page's view is also the key object returned to the
 * pager. That is why isViewFromObject compares by equality and destroyItem removes the key as a
 * view. Pager state is neither saved nor restored.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.R;

import java.util.ArrayList;

public class ImageSwitcherAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<String> IMAGES;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;


    public ImageSwitcherAdapter(Context context, ArrayList<String> IMAGES, ImageLoader imageLoader) {
        this.context = context;

        this.IMAGES = IMAGES;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.layout_slide_image, container, false);
        NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.image);
        networkImageView.setImageUrl(IMAGES.get(position), imageLoader);

        // The inflated view is both added to the container and returned as this page's key.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
