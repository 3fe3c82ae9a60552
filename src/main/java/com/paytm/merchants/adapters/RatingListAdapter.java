/*
 * Backs a ListView of invoice line items, showing each item's name, SKU and rupee price with an
 * editable IMEI field. GenericTextWatcher writes every edit back into the matching Data item,
 * found through the position stored as the EditText's tag, so the list itself holds the entered
 * IMEIs.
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

import java.util.List;

public class RatingListAdapter extends BaseAdapter {

	public List<OrderGenerateInvoice.Data> list;
	public Context ctx;

	public RatingListAdapter(List<OrderGenerateInvoice.Data> list, Context ctx) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, ignoring convertView, so each EditText receives
		// exactly one watcher and its tag cannot point at another row.
		convertView = View.inflate(ctx, R.layout.list_item_order_generate_invoice, null);
		final ViewHolder holder = new ViewHolder();

		holder.desc = (TextView) convertView.findViewById(R.id.tvName);
		holder.edt = (EditText) convertView.findViewById(R.id.edtImei);
		holder.sku = (TextView) convertView.findViewById(R.id.tvSkuIdValue);
		holder.price = (TextView) convertView.findViewById(R.id.tvPriceValue);

		OrderGenerateInvoice.Data item = list.get(position);

		holder.desc.setText(item.name);
		holder.sku.setText(item.sku);
		holder.price.setText("₹" + item.price);

		// The text is set before the watcher is attached, so filling in the saved IMEI does not
		// trigger a write-back.
		holder.edt.setText(item.imei);

		holder.edt.setTag(position);

		holder.edt.addTextChangedListener(new GenericTextWatcher(holder.edt));

		return convertView;

	}

	public static class ViewHolder {
		public TextView desc;
		public TextView price;
		public EditText edt;

		public TextView sku;
	}

	public class GenericTextWatcher implements TextWatcher {

		public View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable editable) {
			if (editable != null) {

				String inputText = editable.toString();
				Object tag = view.getTag();
				if (tag != null) {

					// The tag is the row position from getView; for example, tag 3 stores the
					// whole current text into list.get(3).imei.
					int index = Integer.parseInt(tag.toString());
					list.get(index).imei = editable.toString();
				}
			}
		}
	}

}
