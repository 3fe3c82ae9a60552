/*
 * Shows catalog items in a RecyclerView for building a shipment, with an editable units-to-ship
 * field on each row. onBindViewHolder fills the name, id, available quantity, SKU and thumbnail
 * from each CatalogResponse and seeds the field from its shipUnit. When the field loses focus, its
 * text is written back to shipUnit of the item at the bound position. getList and setList share
 * the same mList reference that these edits change, so the list a caller gets back carries the
 * merchant's entries.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.response.CatalogResponse;

import java.util.List;

public class ProductShipmentAdapter extends RecyclerView.Adapter<ProductShipmentAdapter.ViewHolder> {
    public Context mContext;
    public List<CatalogResponse> mList;
    public ImageLoader mImageLoader;

    public ProductShipmentAdapter(Context ctx, List<CatalogResponse> list) {

        this.mList = list;
        this.mContext = ctx;

        // One image loader from VolleyWrapper is shared by every row's thumbnail.
        mImageLoader = VolleyWrapper.getImageLoader();

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live list with shipUnit values already stored; a field that still has focus has
     * not been written back yet.
     */
    public List<CatalogResponse> getList() {
        return this.mList;
    }

    public void setList(List<CatalogResponse> dataList) {
        this.mList = dataList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CatalogResponse data = mList.get(position);

        holder.txtProductName.setText(data.name);
        holder.txtProductId.setText(data.id);
        // The quantity is turned into text with String.valueOf before it is shown.
        holder.txtAvailable.setText(String.valueOf(data.total_quantity));
        holder.txtMerchantSKU.setText(data.sku);

        holder.imgProduct.setDefaultImageResId(R.drawable.ic_image_loading);
        // The loading drawable is set first, so it shows until the thumbnail loads.
        holder.imgProduct.setImageUrl(data.thumbnail, mImageLoader);

        // Seeding from the model on each bind shows this item's stored entry, so a recycled field
        // does not keep the previous row's input.
        holder.editShipUnit.setText(data.shipUnit);

        // Store the entered unit count back into the item once the field loses focus
        holder.editShipUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the loss of focus saves the value; typing alone leaves the model unchanged.
                if (!hasFocus) {



                    EditText edit = (EditText) v;
                    // pos is the position captured when this row was bound.
                    int pos = position;
                    mList.get(pos).shipUnit = edit.getText().toString();

                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_create_shipment, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Caches the row's views once per inflated layout for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView
                txtProductName, txtAvailable, txtProductId, txtMerchantSKU;
        public NetworkImageView imgProduct;
        public EditText editShipUnit;

        public ViewHolder(View v) {
            super(v);

            txtProductName = (TextView) v
                    .findViewById(R.id.tvProductName);
            txtAvailable = (TextView) v.findViewById(R.id.txt_available_unit);
            txtProductId = (TextView) v
                    .findViewById(R.id.txt_product_id);
            txtMerchantSKU = (TextView) v.findViewById(R.id.txt_merchant_sku);
            imgProduct = (NetworkImageView) v.findViewById(R.id.productImage);
            editShipUnit = (EditText) v.findViewById(R.id.edit_unit_to_ship);
        }
    }

}
