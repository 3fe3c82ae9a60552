/*
 * Shows the orders behind a payout as cards, each with product name, date, status, selling price,
 * payout amount, order id and product image. Tapping a card opens PayoutDetailActivity. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag. The isAdjustment flag, set
 * only by the three-argument constructor, switches the payout column from amount_payable to
 * adjustment_sum and is passed to the detail screen. setList replaces the backing list without
 * notifying.
 */
package com.paytm.merchants.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.payment.PayoutDetailActivity;
import com.paytm.merchants.models.payment.PaymentOrderResponse;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class PaymentDetailAdapter extends BaseAdapter {

	public List<PaymentOrderResponse> mList;
	public LayoutInflater inflater;
	public Context mContext;
	public ImageLoader mImageLoader;
	/**
	 * This stays false when the two-argument constructor is used.
	 */
	public boolean isAdjustment;
	public int tabID;

	public PaymentDetailAdapter(Context mContext, List<PaymentOrderResponse> list) {
		this.mList = list;
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = VolleyWrapper.getImageLoader();
	}
	public PaymentDetailAdapter(Context mContext, List<PaymentOrderResponse> list,boolean isAdjustment) {
		this.mList = list;
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = VolleyWrapper.getImageLoader();
		this.isAdjustment = isAdjustment;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception during binding, such as a payout string that fails Double.parseDouble, is
		// printed. The row is then returned filled only as far as binding got.
		try
		{
		ViewHolder holder;
		// Views are looked up only when a row is first inflated. Recycled rows get their holder
		// back from the tag, so the tag must always be set here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_payment_order,
					parent, false);

			holder = new ViewHolder();
			holder.textProductName = (TextView) convertView
					.findViewById(R.id.txvProductName);
			holder.textSellingPrice = (TextView) convertView
					.findViewById(R.id.txvSellingPrice);
			holder.txvProductIdVal = (TextView) convertView
					.findViewById(R.id.txvProductIdVal);
			holder.txvPayoutValue = (TextView) convertView
					.findViewById(R.id.txvPayoutValue);
			holder.txvDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txvStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			holder.productImage = (NetworkImageView) convertView
					.findViewById(R.id.productImage);
			holder.cv = (CardView) convertView.findViewById(R.id.cv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PaymentOrderResponse info = mList.get(position);
		holder.textProductName.setText(info.sku_name);
		holder.txvDate.setText(Utils.formatDate(info.created_at, null, false));
		holder.txvStatus.setText(info.item_status_text);
		holder.textSellingPrice.setText("\u20B9"
				+ Utils.formatNumber(info.selling_price));

		if (!isAdjustment)
		{
			// A null or empty amount_payable shows the processing label instead of a number.
			if (!Utils.isNullOrEmpty(info.amount_payable)) {
				holder.txvPayoutValue.setText("\u20B9"
						+ Utils.formatNumber(Utils.getDisplayPrice(Double
								.parseDouble(info.amount_payable))));
			} else {
				holder.txvPayoutValue.setText(mContext.getResources().getString(R.string.processing));
			}
		}else
		{
			// Adjustment rows always show adjustment_sum, parsed as a double and passed through
			// getDisplayPrice.
			holder.txvPayoutValue.setText("\u20B9" + Utils.formatNumber(Utils.getDisplayPrice(Double.parseDouble(info.adjustment_sum))));
		}

		// The override applies only when the formatted payout text is exactly "₹.00". If
		// expected_merchant_payable equals the processing label (ignoring case), that text is
		// shown; if it is "0", a dash is shown instead.
		if (holder.txvPayoutValue.getText().toString().equalsIgnoreCase("₹.00")) {
			if (!Utils.isNullOrEmpty(info.expected_merchant_payable)) {
				if (info.expected_merchant_payable
						.equalsIgnoreCase(mContext.getResources().getString(
								R.string.processing)))
					holder.txvPayoutValue.setText(info.expected_merchant_payable);
				if (info.expected_merchant_payable.equals("0"))
					holder.txvPayoutValue.setText("-");
			}
		}

		// The order id follows the localized hint and a colon, for example "Order ID: 1234" for
		// order 1234.
		holder.txvProductIdVal.setText(mContext
				.getString(R.string.order_id_hint) + ": "
				+ String.valueOf(info.order_id));

		// The image URL is built from the merchant and product ids turned into strings.
		String url = UrlBuilder.getImageUrl("" + info.merchant_id, ""
				+ info.product_id, mContext);

		// ic_launcher is given to the listener as both the default and the error image for the
		// product picture.
		mImageLoader.get(url, ImageLoader.getImageListener(holder.productImage,
				R.drawable.ic_launcher, R.drawable.ic_launcher));
		holder.productImage.setImageUrl(url, mImageLoader);

		holder.cv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, PayoutDetailActivity.class);
				i.putExtra("OrderPayoutDetailObject", info);
				// The detail screen gets the same isAdjustment flag, so it can read the order the
				// way this list did.
				i.putExtra("isAdjustment", isAdjustment);
				mContext.startActivity(i);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * This holder is stored as the row's tag, so its fields are bound once and reused for each
	 * recycled row.
	 */
	public static class ViewHolder {
		public TextView textProductName, textSellingPrice, txvStatus, txvDate,
				txvProductIdVal, txvPayoutValue;
		public NetworkImageView productImage;
		public CardView cv;
	}

	public void setList(List<PaymentOrderResponse> list) {
		this.mList = list;
	}

}
