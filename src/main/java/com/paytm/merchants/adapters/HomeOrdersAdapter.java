/*
 * Feeds a home-screen RecyclerView with new-order rows and a see-all card, picking the row kind
 * from each model's state field. Each order row shows the product name, the SKU and an image whose
 * URL is built from the merchant and product ids. It also shows an action button whose label,
 * enabled state and color depend on the order's isLMD and fulfillment_service values. Tapping a
 * row opens the order detail screen. Tapping the button records analytics and, for statuses 2, 5,
 * 13 and 23, asks OrderApiController to create the shipment, while the see-all card hands
 * navigation to the host home activity.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.OrderApiController;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.order.OrderDetailActivity;
import com.paytm.merchants.models.dashboard.HomeOrderCatalogModel;
import com.paytm.merchants.models.order.Items.Items;
import com.paytm.merchants.utils.AnalyticsHelper;

import java.util.List;

public class HomeOrdersAdapter extends RecyclerView.Adapter<HomeOrdersAdapter.ViewHolder> {
    /**
     * Backing list read by position; setList swaps it without notifying the adapter, so callers
     * must do that.
     */
    public List<HomeOrderCatalogModel> mList;
    /**
     * Must be a NewHomeActivity for see-all taps, because of the cast in that listener.
     */
    public Context mContext;

    /**
     * View-type codes compared with HomeOrderCatalogModel.state; only 0 and 1 are handled.
     */
    public static final int ORDERS = 0;
    public static final int SEEALL = 1;
    /**
     * Text colors for the action button, parsed at bind time: the first for enabled actions, the
     * second for the disabled warehouse case.
     */
    public static final String PAYTM_BLUE = "#EF4E28";
    public static final String GREY_COLOR = "#797f87";
    public ImageLoader mImageLoader;

    public HomeOrdersAdapter(Context context, List<HomeOrderCatalogModel> list) {
        this.mList = list;
        this.mContext = context;
        mImageLoader = VolleyWrapper.getImageLoader();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's state doubles as the view type.
        return mList.get(position).state;
    }

    public void setList(List<HomeOrderCatalogModel> list) {
        this.mList = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (holder.getItemViewType() == ORDERS) {

            final Items info = mList.get(position).order;
            ViewHolderOrder viewHolder = (ViewHolderOrder) holder;
            viewHolder.tvProductName.setText(info.name);
            viewHolder.text_merchant_sku.setText(info.sku);
            // Stores the row position on the button as its tag.
            viewHolder.buttonCreateShipment.setTag(position);

            // Concatenating with an empty string turns both ids into strings before the image URL
            // is built.
            String url = UrlBuilder.getImageUrl("" + info.merchant_id, "" + info.product_id, mContext);

            String featured_image = url;
            // The placeholder is set before the URL so it shows while the image loads.
            viewHolder.productImage.setDefaultImageResId(R.drawable.ic_image_loading);
            viewHolder.productImage.setImageUrl(featured_image, mImageLoader);

            // There are three button states. isLMD 1 with fulfillment_service 0 gives an enabled
            // create-shipment action. isLMD 1 with any other fulfillment_service gives a disabled
            // warehouse-mapped label. Any other isLMD gives an enabled mark-shipped action. Each
            // branch sets enabled, text and color, because holders are recycled and a disabled
            // state from one row would otherwise carry over to the next row bound to it.
            if (info.isLMD == 1) {
                if (info.fulfillment_service == 0) {
                    viewHolder.buttonCreateShipment.setEnabled(true);
                    viewHolder.buttonCreateShipment.setText(mContext.getResources().getString(R.string.create_shipment));
                    viewHolder.buttonCreateShipment.setTextColor(Color.parseColor(PAYTM_BLUE));
                } else {
                    viewHolder.buttonCreateShipment.setEnabled(false);
                    viewHolder.buttonCreateShipment.setText(mContext.getResources().getString(R.string.warehouse_mapped_text));
                    viewHolder.buttonCreateShipment.setTextColor(Color.parseColor(GREY_COLOR));
                }

            } else {
                viewHolder.buttonCreateShipment.setEnabled(true);
                viewHolder.buttonCreateShipment.setText(mContext.getResources().getString(R.string.mark_shipped));
                viewHolder.buttonCreateShipment.setTextColor(Color.parseColor(PAYTM_BLUE));
            }

            // Opens order details, passing the whole item as the "detail" extra.
            viewHolder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_product_clicked",
                            "seller_panel_section_name", "New Orders");

                    Intent orderDetailActivity = new Intent(mContext, OrderDetailActivity.class);
                    orderDetailActivity.putExtra("detail", info);
                    // tabId carries this order's own status, while tab_id is the fixed list of the
                    // same four statuses that the button listener accepts.
                    orderDetailActivity.putExtra("tabId", info.status);
                    orderDetailActivity.putExtra("tab_id", "2,5,13,23");
                    mContext.startActivity(orderDetailActivity);


                }
            });

            // A disabled button sends no clicks, so this runs only in the create-shipment and
            // mark-shipped states.
            viewHolder.buttonCreateShipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_create_shipment_clicked",
                            "seller_panel_section_name", "New Orders");

                    // Shipment creation runs only for statuses 2, 5, 13 and 23; for example,
                    // status 5 passes and status 6 only logs the analytics event.
                    if (info.status == 2 || info.status == 5 || info.status == 13 || info.status == 23) {
                        // A new controller is built on each tap, with null as its second argument.
                        OrderApiController orderApiController = new OrderApiController(mContext, null);

                        orderApiController.createShipmentClick(info);

                    }


                }
            });
        } else if (holder.getItemViewType() == SEEALL) {
            ViewHolderSeeAll holderSeeAll = (ViewHolderSeeAll) holder;
            holderSeeAll.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After logging, this calls the host's selectItem with (1, false, 0); the cast
                    // needs mContext to be a NewHomeActivity.
                    AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_homescreen_see_all_clicked",
                            "seller_panel_section_name", "New Orders");
                    ((NewHomeActivity) mContext).selectItem(1, false, 0);

                }

            });
        }

    }


    @Override
    public HomeOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View neworder;
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        if (viewType == ORDERS) {
            neworder = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_home,
                    parent, false);
            ViewHolderOrder viewHolder1 = new ViewHolderOrder(neworder);
            return viewHolder1;
        } else if (viewType == SEEALL) {
            neworder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_all_card,
                    parent, false);
            ViewHolderSeeAll viewHolderSeeAll = new ViewHolderSeeAll(neworder);
            return viewHolderSeeAll;

        }


        // Reached only for a view type other than ORDERS or SEEALL.
        return null;
    }

    /**
     * Holder for order rows; it looks up every child view once so that binding doesn't search the
     * tree again.
     */
    public class ViewHolderOrder extends ViewHolder {

        public NetworkImageView productImage;
        public TextView text_label_merchant_sku;
        public TextView text_merchant_sku, tvProductName;
        public View line_1;
        public LinearLayout cv;
        public Button buttonCreateShipment;

        public ViewHolderOrder(View view) {
            super(view);
            productImage = (NetworkImageView) view.findViewById(R.id.productImage);
            text_label_merchant_sku = (TextView) view.findViewById(R.id.text_label_merchant_sku);
            text_merchant_sku = (TextView) view.findViewById(R.id.text_merchant_sku);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            cv = (LinearLayout) view.findViewById(R.id.cv);
            line_1 = (View) view.findViewById(R.id.line_1);
            buttonCreateShipment = (Button) view.findViewById(R.id.buttonCreateShipment);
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

    /**
     * Holder for the see-all card; only seeAllLayout gets a listener here.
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
}
