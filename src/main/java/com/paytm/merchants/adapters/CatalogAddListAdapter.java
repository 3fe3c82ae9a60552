/*
 * Shows catalog products as card rows with an image, a name, the selling price and, when it
 * differs, a struck-through MRP. Each row also has an action label chosen by the product's
 * seller_extension and config_extension flags. Tapping the label or the card opens
 * EditProductActivity with the product id and a tab id for that action, and logs an analytics
 * event; a product with neither flag does nothing on tap. Images load through the Volley
 * ImageLoader taken in the constructor. The list is held by reference and replaced with setList,
 * after which the caller must notify the adapter.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.EditProductActivity;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.AnalyticsHelper;

import java.util.List;

public class CatalogAddListAdapter extends RecyclerView.Adapter<CatalogAddListAdapter.ViewHolder> {

    public List<CatalogResponse> mList;
    public Context mContext;
    public ImageLoader mImageLoader;
    public ProgressBar mProgressDialog;

    public CatalogAddListAdapter(Context context, List<CatalogResponse> productList, ProgressBar progressBar) {

        mList = productList;
        mContext = context;
        mProgressDialog = progressBar;
        // One ImageLoader from VolleyWrapper serves every row of this adapter.
        mImageLoader = VolleyWrapper.getImageLoader();

    }

    /**
     * Only swaps the reference and triggers no refresh, so call notifyDataSetChanged afterwards.
     */
    public void setList(List<CatalogResponse> productList) {
        mList = productList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textProductName;
        public TextView textPrice, txvPriceLabel;
        public TextView bttnViewInBrowser;
        public NetworkImageView imageProduct;
        public View lineView;
        public androidx.cardview.widget.CardView cv;

        public ViewHolder(View itemView) {
            super(itemView);
            textProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            textPrice = (TextView) itemView.findViewById(R.id.price);
            txvPriceLabel = (TextView) itemView.findViewById(R.id.price_mrp);
            bttnViewInBrowser = (TextView) itemView.findViewById(R.id.bttn_view_product);
            imageProduct = (NetworkImageView) itemView.findViewById(R.id.productImage);
            lineView = (View) itemView.findViewById(R.id.line_vertical);
            cv = (androidx.cardview.widget.CardView) itemView.findViewById(R.id.cv);


        }

    }

    /**
     * Setting the text as SPANNABLE makes getText return a Spannable, which the cast below relies
     * on. The span covers the whole string, so for "499" it runs from 0 to 3.
     */
    public void strikeThrough(TextView textView, String price) {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        textView.setText(price, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        spannable.setSpan(strikethroughSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CatalogResponse info = mList.get(position);//Get the current product
        holder.textProductName.setText(info.name);
        // A null thumbnail clears the image URL so that a recycled row does not keep the previous
        // product's picture.
        if (info.thumbnail != null) {

            // Requests the thumbnail with the launcher icon as both placeholder and error image,
            // then hands the same URL to the NetworkImageView.
            mImageLoader.get(info.thumbnail, ImageLoader.getImageListener(holder.imageProduct, R.drawable.ic_launcher, R.drawable.ic_launcher));
            holder.imageProduct.setImageUrl(info.thumbnail, mImageLoader);
        } else {
            holder.imageProduct.setImageUrl(null, mImageLoader);
        }
        // The MRP text is always filled in; the check below decides whether it shows.
        strikeThrough(holder.txvPriceLabel, String.valueOf(info.mrp));
        holder.textPrice.setText("\u20b9" + info.price);
        // Price and MRP are compared as strings. Price 499 and mrp 499 give equal text, so the MRP
        // and the divider are hidden; price 449 with mrp 499 shows both. Both branches set
        // visibility because holders are reused.
        if (String.valueOf(info.price).equalsIgnoreCase(String.valueOf(info.mrp))) {
            holder.txvPriceLabel.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);

        } else {
            holder.txvPriceLabel.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);


        }
        // seller_extension wins over config_extension for the label. The seller case shows the
        // layout's view_product text, underlined and bold, whatever a recycled row last showed.
        if (info.seller_extension) {
            holder.bttnViewInBrowser.setText(Html.fromHtml("<u><b>" + mContext.getString(R.string.view_product) + "</b></u>"));
            holder.bttnViewInBrowser.setTextColor(mContext.getResources().getColor(R.color.paytm_blue));
        } else if (info.config_extension) {
            holder.bttnViewInBrowser.setText(Html.fromHtml("<u><b>" + mContext.getString(R.string.add_new_variant) + "</b></u>"));
            holder.bttnViewInBrowser.setTextColor(mContext.getResources().getColor(R.color.paytm_blue));
        } else {
            holder.bttnViewInBrowser.setText(Html.fromHtml("<b>" + mContext.getString(R.string.not_allowed) + "</b>"));
            holder.bttnViewInBrowser.setTextColor(Color.GRAY);
        }


        // Listeners are reattached on each bind and capture this bind's info, so a reused holder
        // acts for its current product.
        holder.bttnViewInBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.seller_extension || info.config_extension) {
                    Intent intent = new Intent(mContext, EditProductActivity.class);
                    // If both flags are set, both events are logged and the second putExtra
                    // replaces tab_id, so 7 is sent rather than 6.
                    if (info.seller_extension) {
                        intent.putExtra("tab_id", 6);
                        AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_add_product_add_to_catalogue_clicked", "add_to_catalog_source", "Product List");

                    }
                    if (info.config_extension) {
                        intent.putExtra("tab_id", 7);
                        AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_add_product_add_new_variant_clicked", "add_new_variant_source", "Product List");
                    }
                    // The product id is sent as a String under the productId key.
                    intent.putExtra("productId", String.valueOf(info.id));
                    mContext.startActivity(intent);
                }


            }
        });

        // Routes the same way as the label but logs a product-clicked event, whose tab value is
        // All Products or Your Catalog.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.seller_extension || info.config_extension) {
                    Intent intent = new Intent(mContext, EditProductActivity.class);
                    if (info.seller_extension) {
                        intent.putExtra("tab_id", 6);
                        AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_add_product_product_clicked", "product_tab", "All Products");


                    }
                    if (info.config_extension) {
                        intent.putExtra("tab_id", 7);
                        AnalyticsHelper.setNewAnalyticsDataEvent(mContext, "seller_panel_add_product_product_clicked", "product_tab", "Your Catalog");

                    }
                    intent.putExtra("productId", String.valueOf(info.id));
                    mContext.startActivity(intent);

                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the returned row is not attached; RecyclerView adds it.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_item_add_catalog, null);

        return new ViewHolder(itemView);
    }
}
