/*
 * Shows the catalog products in a shipment as RecyclerView rows with name, id, merchant SKU and a
 * thumbnail fetched through the shared Volley image loader. onCreateViewHolder inflates the row
 * and ViewHolder resolves each view once. onBindViewHolder then fills the fields from the
 * CatalogResponse at that position.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.models.response.CatalogResponse;

import java.util.List;

public class ShipmentDetailsAdapter
    extends RecyclerView.Adapter<ShipmentDetailsAdapter.ViewHolder> {

  public List<CatalogResponse> mList;
  public Context mContext;

  public ImageLoader mImageLoader;

  public ShipmentDetailsAdapter(Context context, List<CatalogResponse> list) {
    this.mList = list;
    this.mContext = context;
    // Taken once from VolleyWrapper so every row requests its image through the same loader.
    this.mImageLoader = VolleyWrapper.getImageLoader();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView txtProductName;
    public TextView txtProductId;
    public TextView txtMerchantSKU;

    public NetworkImageView imgProduct;


    public ImageView imgSatus;

    public TextView lblShipped;
    public TextView txtShipped;

    public TextView lblArrived;
    public TextView txtArrived;

    public TextView lblQCFailed;
    public TextView txtQCFailed;

    /**
     * Looks up each view once per holder so binding avoids repeated findViewById calls.
     */
    public ViewHolder(View view) {
      super(view);

      txtProductName = (TextView) view.findViewById(R.id.tvProductName);
      txtProductId = (TextView) view.findViewById(R.id.txt_product_id);
      txtMerchantSKU = (TextView) view.findViewById(R.id.txt_merchant_sku);

      imgProduct = (NetworkImageView) view.findViewById(R.id.productImage);

      imgSatus = (ImageView) view.findViewById(R.id.img_status);

      lblShipped = (TextView) view.findViewById(R.id.lbl_shipped);
      txtShipped = (TextView) view.findViewById(R.id.txt_shipped);

      lblArrived = (TextView) view.findViewById(R.id.lbl_arrived);
      txtArrived = (TextView) view.findViewById(R.id.txt_arrived);

      lblQCFailed = (TextView) view.findViewById(R.id.lbl_qc_failed);
      txtQCFailed = (TextView) view.findViewById(R.id.txt_qc_failed);
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Replaces the reference only; the RecyclerView shows the new list once the caller notifies it.
   */
  public void setList(List<CatalogResponse> list) {
    this.mList = list;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    CatalogResponse item = mList.get(position);

    holder.txtProductName.setText(item.name);

    holder.txtProductId.setText(item.id);

    holder.txtMerchantSKU.setText(item.sku);

    // The default image is set before the URL so a recycled row shows the loading placeholder
    // instead of the previous product's picture while the thumbnail loads.
    holder.imgProduct.setDefaultImageResId(R.drawable.ic_image_loading);
    holder.imgProduct.setImageUrl(item.thumbnail, mImageLoader);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    // Inflating against viewGroup without attaching keeps the row's layout parameters and leaves
    // attaching to RecyclerView.
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.list_item_shipment_details, viewGroup, false);
    ViewHolder vh = new ViewHolder(view);
    return vh;
  }
}
