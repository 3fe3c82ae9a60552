/*
 * Shows images named by a list of strings, decoding each off the UI thread and caching the bitmap
 * by its string. getView inflates a new row on every call. It shows a cached bitmap at once, or
 * else starts an ImageLoadingTask whose onPostExecute fills the view and the cache.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryListAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public ArrayList<String> allElementDetails;

    /**
     * Bitmap cache keyed by the element string; only ImageLoadingTask adds to it and nothing in
     * this adapter removes entries.
     */
    public HashMap<String, Bitmap> ImageCase = new HashMap<>();
    public class ViewHolder {
        public ImageView imageView;
    }




    public GalleryListAdapter(Context context, ArrayList<String> allElementDetails) {
        this.allElementDetails = allElementDetails;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return allElementDetails.size();
    }

    @Override
    public Object getItem(int pos) {
        return allElementDetails.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views
        View view = mInflater.inflate(R.layout.list_item_gallery, parent, false);
        // The convertView argument is ignored, so a fresh row is inflated and looked up for every
        // call.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
        view.setTag(viewHolder);

        viewHolder.imageView.setTag(position);
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // On a cache hit the bitmap is set at once; on a miss the view stays empty until the
        // background decode returns.
        if (ImageCase.containsKey(allElementDetails.get(position))) {
            viewHolder.imageView.setImageBitmap(ImageCase.get(allElementDetails.get(position)));
        } else {
            ImageLoadingTask loadingTask = new ImageLoadingTask(allElementDetails.get(position), viewHolder.imageView);
            loadingTask.execute();
        }

        return view;
    }

    public class ImageLoadingTask extends AsyncTask<String, Void, Bitmap> {
        public String url;
        public ImageView imageView;

        public ImageLoadingTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            // Uses the url stored by the constructor with arguments 100 and 100; params is empty
            // because execute is called with no arguments.
            return Utils.decodeFile(url, 100, 100);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result leaves the view blank and is not cached, so the next getView for that
            // string starts another decode.
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
                ImageCase.put(url, bitmap);
            }
        }
    }
}
