/*
 * Feeds a home-screen RecyclerView with a list that mixes product rows and a "see all" card,
 * picking the row kind from each model's state field. onCreateViewHolder inflates one of two
 * layouts per view type, and onBindViewHolder casts the holder back to match, so the type used at
 * creation must agree with the one read at binding. A tap records an analytics event with section
 * name "Out of Stock" and then either opens the product editor or hands control to the host home
 * activity.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.catalog.EditProductActivity;
import com.paytm.merchants.models.dashboard.HomeOrderCatalogModel;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.AnalyticsHelper;

import java.util.List;

public class HomeCatalogAdapter extends RecyclerView.Adapter<HomeCatalogAdapter.ViewHolder> {
    /**
     * Backing list read by position in every callback; the constructor and setList keep the
     * caller's reference rather than a copy.
     */
    public List<HomeOrderCatalogModel> mList;
    /**
     * Used for resources, for starting activities and for casts to Activity and NewHomeActivity,
     * so it must be an activity instance.
     */
    public Context mContext;


    /**
     * View-type codes compared with HomeOrderCatalogModel.state; only these two values are
     * handled.
     */
    public static final int CATALOG = 0;
    public static final int SEEALL = 1;
    public ImageLoader mImageLoader;

    public HomeCatalogAdapter(Context context, List<HomeOrderCatalogModel> list) {
        this.mList = list;
        this.mContext = context;
        // One Volley image loader shared by every product thumbnail in this adapter.
        mImageLoader = VolleyWrapper.getImageLoader();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's state doubles as the view type, so a state of 1 makes the row a see-all
        // card.
        return mList.get(position).state;
    }

    /**
     * Only swaps the reference; callers must notify the adapter afterwards, because nothing here
     * triggers a redraw.
     */
    public void setList(List<HomeOrderCatalogModel> list) {
        this.mList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Branches on the holder's own type so the cast below matches the layout inflated in
        // onCreateViewHolder.
        if (holder.getItemViewType() == CATALOG) {

            final CatalogResponse info = mList.get(position).catalog;
            ViewHolderCatalog viewHolderCatalog = (ViewHolderCatalog) holder;
            viewHolderCatalog.tvProductName.setText(info.name);
            viewHolderCatalog.text_merchant_sku.setText(info.sku);
            // The placeholder is set before the URL so it shows while the thumbnail loads.
            viewHolderCatalog.productImage.setDefaultImageResId(R.drawable.ic_image_loading);
            viewHolderCatalog.productImage.setImageUrl(info.thumbnail, mImageLoader);
            // The price line is the currency string, a space and the MRP; for example, a currency
            // string "Rs" and an mrp of 499 give "Rs 499".
            viewHolderCatalog.txtSellingFast.setText(mContext.getResources().getString(R.string.curr) + " " + info.mrp);
            viewHolderCatalog.txtSellingFast.setVisibility(View.VISIBLE);
            // Catalog rows hide the shipment button and the divider and force the price line
            // visible, setting each state on every bind.
            viewHolderCatalog.buttonCreateShipment.setVisibility(View.GONE);
            viewHolderCatalog.line_1.setVisibility(View.GONE);
            // A new listener is attached on each bind so it captures this row's info and replaces
            // the one from any earlier binding.
            viewHolderCatalog.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_product_clicked",
                            "seller_panel_section_name", "Out of Stock");
                    Intent catalogInfoActivity = new Intent(mContext, EditProductActivity.class);
                    // Extras passed to the editor: a fixed tab_id of 8 and the product id
                    // converted to a string.
                    catalogInfoActivity.putExtra("tab_id", 8);
                    catalogInfoActivity.putExtra("productId", String.valueOf(info.id));
                    // The cast to Activity just after this call needs mContext to be an activity,
                    // so the slide transition can be applied to the editor launch.
                    mContext.startActivity(catalogInfoActivity);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else if (holder.getItemViewType() == SEEALL) {
            ViewHolderSeeAll holderSeeAll = (ViewHolderSeeAll) holder;
            holderSeeAll.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After logging, this calls the host's selectItem with (2, false, 1); mContext
                    // must be a NewHomeActivity, or the cast throws ClassCastException.
                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_see_all_clicked",
                            "seller_panel_section_name", "Out of Stock");
                    ((NewHomeActivity) mContext).selectItem(2, false, 1);

                }
            });
        }
    }


    @Override
    public HomeCatalogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View neworder;
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        if (viewType == CATALOG) {
            neworder = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_catalog_home,
                    parent, false);
            ViewHolderCatalog viewHolder1 = new ViewHolderCatalog(neworder);
            return viewHolder1;
        } else if (viewType == SEEALL) {
            neworder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_all_card,
                    parent, false);
            ViewHolderSeeAll viewHolderSeeAll = new ViewHolderSeeAll(neworder);
            return viewHolderSeeAll;

        }
        // Reached only for a view type other than CATALOG or SEEALL.
        return null;
    }

    /**
     * Holder for product rows; it looks up every child view once so that binding doesn't search
     * the tree again.
     */
    public class ViewHolderCatalog extends ViewHolder {

        public NetworkImageView productImage;
        public TextView txtSellingFast, text_label_merchant_sku;
        public TextView text_merchant_sku, tvProductName;
        public View line_1;
        public LinearLayout cv;
        public Button buttonCreateShipment;
        public FrameLayout layoutSellingFast;

        public ViewHolderCatalog(View view) {
            super(view);
            productImage = (NetworkImageView) view.findViewById(R.id.productImage);
            txtSellingFast = (TextView) view.findViewById(R.id.txtSellingFast);
            text_label_merchant_sku = (TextView) view.findViewById(R.id.text_label_merchant_sku);
            text_merchant_sku = (TextView) view.findViewById(R.id.text_merchant_sku);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            cv = (LinearLayout) view.findViewById(R.id.cv);
            line_1 = (View) view.findViewById(R.id.line_1);
            buttonCreateShipment = (Button) view.findViewById(R.id.buttonCreateShipment);
            layoutSellingFast = (FrameLayout) view.findViewById(R.id.layoutSellingFast);
        }

    }

    /**
     * Holder for the see-all card; in this adapter only seeAllLayout gets a listener.
     */
    public class ViewHolderSeeAll extends ViewHolder {
        public LinearLayout seeAllLayout;
        public TextView seeAllCardText;

        public ViewHolderSeeAll(View view) {
            super(view);
            seeAllLayout = (LinearLayout) view.findViewById(R.id.seeAllLayout);
            seeAllCardText = (TextView) view.findViewById(R.id.seeAllCardText);
        }
    }

    /**
     * Common base type, so the adapter declares one holder type and casts to the concrete holder
     * by view type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
