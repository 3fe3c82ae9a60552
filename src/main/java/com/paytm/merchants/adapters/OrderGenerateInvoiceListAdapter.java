/*
 * Binds invoice line items to list rows that show name, SKU id and price, plus an editable IMEI
 * field. getView inflates a fresh row on every call and fills it from the item at that position.
 * The row's EditText carries its position as a tag, and GenericTextWatcher reads that tag on each
 * edit to write the typed text into that item's imei field. The shared list is both the display
 * source and the store for entered IMEIs, so callers read the IMEIs back from the same list.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.merchants.R;
import com.paytm.merchants.models.order.OrderGenerateInvoice;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class OrderGenerateInvoiceListAdapter extends BaseAdapter {

	public List<OrderGenerateInvoice.Data> list;
	public Context ctx;

	public OrderGenerateInvoiceListAdapter(List<OrderGenerateInvoice.Data> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = View.inflate(ctx, R.layout.list_item_order_generate_invoice,
				null);
		ViewHolder holder = new ViewHolder();

		holder.desc = (TextView) v.findViewById(R.id.tvName);
		holder.edt = (EditText) v.findViewById(R.id.edtImei);
		holder.sku = (TextView) v.findViewById(R.id.tvSkuIdValue);
		holder.price = (TextView) v.findViewById(R.id.tvPriceValue);

		OrderGenerateInvoice.Data data = list.get(position);

		// Every field is read straight from the item at this position; nothing is cached between
		// calls.
		holder.desc.setText(data.name);
		holder.sku.setText(data.sku);
		// The price gets the rupee sign as a prefix and is formatted by Utils.formatNumber.
		holder.price.setText("\u20B9" + Utils.formatNumber(data.price));
		// The text is set before the watcher is attached, so this initial fill does not write back
		// into the item.
		holder.edt.setText(data.imei);

		// The tag is the watcher's only link back to the list item, so it has to be set before any
		// edit can fire the watcher.
		holder.edt.setTag(position);
		holder.edt.addTextChangedListener(new GenericTextWatcher(holder.edt));
		return v;
	}

	public static class ViewHolder {

		public TextView desc, sku, price;
		public EditText edt;
	}

	/**
	 * TextWatcher bound to a single edit text; stores its text as the IMEI of
	 * the list item at the position kept in the view's tag.
	 * */
	public class GenericTextWatcher implements TextWatcher {

		public View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable editable) {

			// A null Editable leaves the item unchanged.
			if (editable != null) {
				String text = editable.toString();

				Object tag1 = this.view.getTag();

				if (tag1 != null) {
					// The tag was stored as an Integer, so toString and parseInt recover the
					// position. For example, tag 3 writes the text into list.get(3).imei.
					int position = Integer.parseInt(tag1.toString());

					list.get(position).imei = editable.toString();
				}
			}
		}
	}

}
