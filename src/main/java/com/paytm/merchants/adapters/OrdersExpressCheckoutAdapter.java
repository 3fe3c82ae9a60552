/*
 * Shows express-checkout order items in a RecyclerView so the merchant can tick each item and
 * enter its IMEI by typing or by scanning a QR code. Each bind fills product details and the image
 * from one Orders object. It wires the checkbox and the IMEI field to write straight back into
 * that object, so the list holds the choices that getOrdersList returns. A scan is started from
 * the hosting OrderDetailMarkHandoverActivity, which must forward its result to onActivityResult.
 * The field pos remembers the tapped row so the scanned text lands on the right item.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.ScanQRCodeActivity;
import com.paytm.merchants.activities.expresscheckout.OrderDetailMarkHandoverActivity;
import com.paytm.merchants.models.expresscheckout.Orders;
import com.paytm.merchants.utils.Utils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class OrdersExpressCheckoutAdapter extends
		RecyclerView.Adapter<OrdersExpressCheckoutAdapter.ViewHolder> {

	public List<Orders> list;
	public Context ctx;
	public LayoutInflater inflater;
	public ImageLoader mImageLoader;
	/**
	 * This is the row index of the last QR scan request, and onActivityResult reads it back.
	 */
	public int pos;

	/**
	 * This set uses identity, not equals, so it tracks which Orders objects have already been
	 * bound at least once.
	 */
	private final Set<Orders> initialisedItems = Collections
			.newSetFromMap(new IdentityHashMap<Orders, Boolean>());

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_order_express_checkout, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		Orders order = list.get(position);
		holder.tvProductName.setText(order.name);
		// If the resource holds an escaped %%s, String.format would print it literally. Replacing
		// it with %s lets the SKU be inserted, so "SKU: %%s" becomes "SKU: %s" and then "SKU:
		// 123".
		String format = (ctx.getString(R.string.sku_id_text).contains("%%s")) ? ctx
				.getString(R.string.sku_id_text).replace("%%s", "%s") : ctx
				.getString(R.string.sku_id_text);
		holder.tvSKUid.setText(String.format(format, order.sku));
		format = (ctx.getString(R.string.price_label).contains("%%s")) ? ctx
				.getString(R.string.price_label).replace("%%s", "%s") : ctx
				.getString(R.string.price_label);
		holder.tvPrice.setText(ctx.getResources().getString(R.string.curr)
				+ Utils.formatNumber(order.price));

		String url = UrlBuilder.getImageUrl("" + order.merchant_id,
				"" + order.product_id, ctx);
		holder.productImage.setDefaultImageResId(R.drawable.ic_image_loading);
		holder.productImage.setImageUrl(url, mImageLoader);

		// add returns true only the first time an order is bound, so each order starts checked
		// once. Later binds keep whatever the user chose.
		if (initialisedItems.add(list.get(position))) {
			list.get(position).isChecked = true;
		}
		holder.checkClick.setChecked(list.get(position).isChecked);

		// The tag carries the order object so the click handler can update it directly.
		holder.checkClick.setTag(list.get(position));
		holder.checkClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Orders contact = (Orders) cb.getTag();

				contact.isChecked = cb.isChecked();
				list.get(position).isChecked = cb.isChecked();
			}
		});

		// Holders are recycled, so the previous item's watcher is removed first. Without this,
		// typing would also overwrite the earlier item's IMEI.
		if (holder.imeiWatcher != null) {
			holder.edtIMEIno.removeTextChangedListener(holder.imeiWatcher);
		}
		holder.imeiWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This runs on every keystroke, so the item always holds the field's current text.
				list.get(position).imei = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		holder.edtIMEIno.addTextChangedListener(holder.imeiWatcher);

		holder.qrCameraImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is saved before launching the scanner so onActivityResult knows
				// which item to fill. ctx must be that activity, or the cast throws.
				pos = position;
				((OrderDetailMarkHandoverActivity) ctx).startActivityForResult(
						new Intent(ctx, ScanQRCodeActivity.class).putExtra(
								"fromType", 1),
						1);
			}
		});

		// This runs after the new watcher is attached, so setting the text stores the same value
		// back into this item.
		if (list.get(position).imei != null) {
			holder.edtIMEIno.setText(list.get(position).imei);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public TextView tvProductName, tvSKUid, tvPrice;
		public EditText edtIMEIno;
		public NetworkImageView productImage;
		public CheckBox checkClick;
		public ImageView qrCameraImage;
		TextWatcher imeiWatcher;

		public ViewHolder(View itemView) {
			super(itemView);
			tvProductName = (TextView) itemView
					.findViewById(R.id.tvProductName);
			tvSKUid = (TextView) itemView.findViewById(R.id.tvSKUid);
			tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
			edtIMEIno = (EditText) itemView.findViewById(R.id.edtIMEIno);
			productImage = (NetworkImageView) itemView
					.findViewById(R.id.productImage);
			checkClick = (CheckBox) itemView.findViewById(R.id.checkClick);
			qrCameraImage = (ImageView) itemView.findViewById(R.id.qrCameraImage);
		}
	}

	public OrdersExpressCheckoutAdapter(List<Orders> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;

		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = VolleyWrapper.getImageLoader();
	}

	public List<Orders> getOrdersList() {
		return list;
	}

	/**
	 * Request code 1 matches the one used when starting the scanner, and only a RESULT_OK result
	 * is applied. The QRCODE extra replaces the IMEI of the item at pos, and the whole list is
	 * then redrawn so the field shows it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("QRCODE");
				list.get(pos).imei = result;
				this.notifyDataSetChanged();
			}
		}
	}
}
