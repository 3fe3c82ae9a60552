/*
 * Lists help desk categories in a RecyclerView, each row showing the category name, and opens
 * HelpDeskSupportActivity for the tapped one. Binding stores the row's position in the row view's
 * tag. The click listener, attached once per ViewHolder, reads that tag to pick the category from
 * mList. It passes the category, its position and the token as extras. The constructor prepares an
 * image loader and a map from category key strings to drawable ids.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.helpdesk.HelpDeskSupportActivity;
import com.paytm.merchants.models.helpdesk.HelpDeskCategory;

import java.util.HashMap;
import java.util.List;

public class HelpDeskCategoryAdapter extends RecyclerView.Adapter<HelpDeskCategoryAdapter.ViewHolder> {

    public Context mContext;
    public List<HelpDeskCategory> mList;
    public ImageLoader mImageLoader;
    /**
     * Maps category key strings to drawable resource ids; filled once by loadHelpDeskImage from
     * the constructor.
     */
    public HashMap<String, Integer> imageMap;
    public String token;


    public HelpDeskCategoryAdapter(Context mContext, List<HelpDeskCategory> mList, String token) {
        this.mList = mList;
        this.mContext = mContext;
        mImageLoader = VolleyWrapper.getImageLoader();
        this.imageMap = new HashMap<>();
        this.token = token;

        loadHelpDeskImage();
    }

    private void loadHelpDeskImage() {
        imageMap.put("a0sN0000000qfSzIAI", R.drawable.ic_helpdesk_catelog);
        imageMap.put("a0sN0000000qfT0IAI", R.drawable.ic_helpdesk_order_shipment);
        imageMap.put("a0sN0000000qfT2IAI", R.drawable.ic_helpdesk_payment);
        imageMap.put("a0sN0000000qfT1IAI", R.drawable.ic_helpdesk_return);
        // Two keys map to the same drawable.
        imageMap.put("a0sN00000012oqFIAQ", R.drawable.ic_helpdesk_orther); //common
        imageMap.put("a0sN0000000qo4HIAQ", R.drawable.ic_helpdesk_warehouse);
        imageMap.put("a0sN0000000qfT3IAI", R.drawable.ic_helpdesk_orther);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpDeskCategory data = mList.get(position);
        try {
            holder.txtCateName.setText(data.Category_Master_name);
            // The listener reads this tag rather than a position captured at creation, so a
            // recycled holder always opens the category it was last bound to.
            holder.parent.setTag(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_helpdesk_category, parent, false);
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCateName;
        public NetworkImageView productImage;
        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCateName = (TextView) itemView.findViewById(R.id.txtCateName);
            this.parent = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the Integer set in onBindViewHolder; toString and parseInt
                    // turn it back into an index into mList.
                    int pos = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(mContext, HelpDeskSupportActivity.class);
                    // The cast makes putExtra pick its Parcelable overload, so HelpDeskCategory
                    // must implement Parcelable or the click throws ClassCastException.
                    intent.putExtra("detail", (Parcelable) mList.get(pos));
                    intent.putExtra("pos", pos);
                    intent.putExtra("token", token);
                    mContext.startActivity(intent);
                }
            });

        }
    }


}
