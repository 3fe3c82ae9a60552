/*
 * Lists return items in a RecyclerView, showing order id, creation date, product name, price, a
 * replacement marker and a product image loaded through Volley. The adapter itself handles clicks:
 * the shipment button opens the item's tracking page in WebViewActivity, and any other click on a
 * row opens ReturnDetailActivity. Both find the item through the position stored as the view's tag
 * during binding. Whether the shipment button appears depends on the item's numeric status and on
 * whether its fulfillment service matches a warehouse loaded once in the constructor.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.WebViewActivity;
import com.paytm.merchants.activities.returns.ReturnDetailActivity;
import com.paytm.merchants.models.WarehouseDetail;
import com.paytm.merchants.models.returns.Items;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class ReturnListAdapter extends RecyclerView.Adapter<ReturnListAdapter.ViewHolder>
		implements View.OnClickListener {

	public List<Items> list;
	public Context ctx;

	public ImageLoader mImageLoader;

	public ViewGroup parent;

	/**
	 * Tab identifier from the owning screen, forwarded to ReturnDetailActivity as tab_id.
	 */
	public String tabID;

	public WarehouseDetail[] warehouseDetails;

	public ReturnListAdapter(List<Items> list, Context ctx, String tabId) {
		this.list = list;
		this.ctx = ctx;
		this.tabID = tabId;
		mImageLoader = VolleyWrapper.getImageLoader();
		this.warehouseDetails = Utils.getWarehouseDetails(ctx);
	}

	/**
	 * Fallback button rule: only status 27 shows the button, relabelled as track shipment; 8, 17,
	 * 26 and every other status hide it.
	 */
	private void setUI(ViewHolder holder, Items item) {

		switch (item.status) {
			case 8:
			case 17:
			case 26:
				holder.createShipment.setVisibility(View.GONE);
				break;

			case 27:

				holder.createShipment.setVisibility(View.VISIBLE);
				holder.createShipment.setText(ctx.getString(R.string.track_shipment));
				break;

			default:
				holder.createShipment.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public List<Items> getList() {
		return list;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btnCreateShipment:

				// The tag is the adapter position set in onBindViewHolder, so the list must still
				// match what was bound.
				int position = (int) v.getTag();

				Items items = list.get(position);

				AnalyticsHelper.logEvent("UI Actions", "Track Shipment", "Tracking shipment for a shipped order");

				Intent intent = new Intent(ctx, WebViewActivity.class);
				String url = items.tracking_url;

				if (url != null) {
					intent.putExtra("url", url);
					intent.putExtra("title", ctx.getString(R.string.track_shipment));
					ctx.startActivity(intent);
					((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				} else {
					ToastUtils.showToast(ctx, "Tracking is not available for this item.");
				}
				break;

			default:

				// Reached for the row view itself, whose listener is set in the ViewHolder
				// constructor.
				int pos = (int) v.getTag();
				Items cur_return = list.get(pos);

				Intent i = new Intent(ctx, ReturnDetailActivity.class);
				i.putExtra("detail", list.get(pos));
				i.putExtra("tabId", cur_return.status);
				i.putExtra("tab_id", tabID);
				i.putExtra("isFromReturnSection", true);

				ctx.startActivity(i);

				break;
		}
	}

	public void setList(List<Items> list) {
		this.list = list;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		Items returnItem = list.get(position);

		String temp = ctx.getString(R.string.item_order_id);

		// String resources may hold a literal %%s, which String.format would print as text;
		// turning it into %s lets the order id be substituted, so a template ending in %%s with
		// order id 123 ends in 123.
		if (temp.contains("%%s")) {
			temp = temp.replace("%%s", "%s");
		}

		holder.itemId.setText(String.format(temp, returnItem.order_id));

		if (returnItem.replacement_info != null) {

			holder.tvReplacement.setVisibility(View.VISIBLE);
			holder.tvReplacement.setText(ctx.getString(R.string.replacement_text));
		}
		else {

			holder.tvReplacement.setVisibility(View.GONE);
		}

		holder.date.setText(Utils.formatDate(returnItem.created_at, null));

		holder.desc.setText(returnItem.product_name);

		String temp_string = ctx.getString(R.string.price_label);

		if (temp_string.contains("%%s")) {
			temp_string = temp_string.replace("%%s", "%s");
		}
		// The argument is the currency string followed by Utils.formatNumber of the price,
		// inserted into the price_label template.
		holder.price.setText(String.format(temp_string, ctx.getResources().getString(R.string.curr) + Utils.formatNumber(
				returnItem.price)));

		// Each clickable view gets the position as its tag so onClick can find the item.
		holder.parent.setTag(position);
		holder.itemImage.setTag(position);
		holder.createShipment.setTag(position);

		String url = UrlBuilder.getImageUrl(returnItem.merchant_id + "", returnItem.product_id + "", ctx);
		holder.itemImage.setDefaultImageResId(R.drawable.ic_image_loading);
		holder.itemImage.setImageUrl(url, mImageLoader);

		holder.createShipment.setOnClickListener(this);

		// Matching uses the fulfillment service id as a string; when nothing matches, the item
		// goes straight to setUI.
		WarehouseDetail detail = Utils.getWarehouse(warehouseDetails,
				returnItem.fulfillment_service_id + "");

		if (detail != null) {

			// For warehouse items these six statuses take their own rule: only 15 shows the track
			// button and the rest hide it. Every path sets the button's visibility, so a recycled
			// row never keeps the previous item's state.
			switch (returnItem.status) {

				case 2:
				case 5:
				case 13:
				case 15:
				case 23:
				case 25:
					if (returnItem.status == 15) {
						holder.createShipment.setVisibility(View.VISIBLE);
						holder.createShipment.setText(ctx.getString(R.string.track_shipment));
					}
					else {
						holder.createShipment.setVisibility(View.GONE);
					}

					String template = ctx.getString(R.string.order_fulfilled);

					if (template.contains("%%s")) {
						template = template.replace("%%s", "%s");
					}

					break;

				default:
					setUI(holder, returnItem);

					break;
			}
		}
		else {
			setUI(holder, returnItem);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_return, viewGroup,
				false);
		ViewHolder vh = new ViewHolder(itemView);
		// Remembers the last parent the RecyclerView passed in.
		parent = viewGroup;

		return vh;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public TextView itemId;
		public TextView date;
		public TextView desc;
		public TextView price;
		public TextView tvReplacement;
		public Button createShipment;
		public NetworkImageView itemImage;
		public View divider;
		public View parent;

		public ViewHolder(View itemView) {

			super(itemView);

			itemId = (TextView) itemView.findViewById(R.id.tvItemId);
			date = (TextView) itemView.findViewById(R.id.tvDate);
			desc = (TextView) itemView.findViewById(R.id.tvProductName);
			price = (TextView) itemView.findViewById(R.id.tvPrice);
			tvReplacement = (TextView) itemView.findViewById(R.id.tvReplacement);
			itemImage = (NetworkImageView) itemView.findViewById(R.id.productImage);
			createShipment = (Button) itemView.findViewById(R.id.btnCreateShipment);
			divider = itemView.findViewById(R.id.divider);
			parent = itemView;
			parent.setOnClickListener(ReturnListAdapter.this);
		}
	}

}
