/*
 * Lists payouts one per row with the settle date, amount and order count, and opens
 * PaymentDetailActivity for the tapped payout. Each bind splits settled_at into day, month and
 * year through Utils. It picks the month name by the default language and colors the amount by its
 * sign. tabID is fixed at construction and sent with the payout so the detail screen knows the
 * source tab. setList swaps the backing list without notifying, so the caller must refresh the
 * view.
 */
package com.paytm.merchants.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.payment.PaymentDetailActivity;
import com.paytm.merchants.models.payment.PayoutDetail;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class PaidInprocessPaymentAdapter extends
		RecyclerView.Adapter<PaidInprocessPaymentAdapter.ViewHolder> {

	public List<PayoutDetail> mList;
	public Context mContext;
	/**
	 * This value is forwarded unchanged as the selectedTab extra when a row is opened.
	 */
	public int tabID;

	public PaidInprocessPaymentAdapter(Context mContext, List<PayoutDetail> list, int id) {
		this.mList = list;
		this.mContext = mContext;
		this.tabID = id;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with no parent, so layout params from the root of its XML are not
		// applied.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_payment_datewise, null);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		final PayoutDetail info = mList.get(position);

		holder.txvDate.setText(Utils.getDate(info.settled_at));
		holder.txtYear.setText(Utils.getYear(info.settled_at));
		String month = "";
		// Only "en" gets the English month name; every other language gets the Hindi one.
		if (Utils.getDefaultLanguage().equals("en"))
			month = Utils.getMonth(info.settled_at);
		else
			month = Utils.getMonthHindi(info.settled_at);
		// The leading space separates the month from the day shown beside it.
		holder.txvMonth.setText(" " + month);

		// amount_paid goes through getDisplayPrice before formatting and gets the currency string
		// as a prefix.
		holder.txvAmount.setText(mContext.getResources().getString(
				R.string.curr)
				+ Utils.formatNumber(Utils.getDisplayPrice(info.amount_paid)));

		// Only a strictly positive amount gets the first color; zero and negative amounts share
		// the second.
		if (info.amount_paid > 0)
			holder.txvAmount.setTextColor(Color.parseColor("#7FB447"));
		else
			holder.txvAmount.setTextColor(Color.parseColor("#F44336"));

		// The count adds revenue and adjustment orders, so 4 and 1 show as "5 orders".
		int totalOrders = info.revenue_order_count + info.adjustment_order_count;
		// Visibility is set to VISIBLE on every bind, so the count shows no matter how the layout
		// defines it.
		holder.txtTotalOrders.setVisibility(View.VISIBLE);
		holder.txtTotalOrders.setText(totalOrders + " "
				+ mContext.getResources().getString(R.string.orders) + " ");

		holder.rltChildLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, PaymentDetailActivity.class);
				// The whole PayoutDetail object travels as an extra, so the model has to be
				// Serializable or Parcelable for this putExtra to compile.
				i.putExtra("paidInprocessResponse", info);
				i.putExtra("selectedTab", tabID);
				mContext.startActivity(i);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txvDate, txvMonth, txvAmount, txtYear,
				txtTotalOrders;
		public LinearLayout ordersLinearLayout;
		public RelativeLayout rltChildLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			txvDate = (TextView) itemView.findViewById(R.id.txvDate);
			txvMonth = (TextView) itemView.findViewById(R.id.txvMonth);
			txvAmount = (TextView) itemView.findViewById(R.id.txvAmount);
			txtYear = (TextView) itemView.findViewById(R.id.txtYear);
			txtTotalOrders = (TextView) itemView
					.findViewById(R.id.txtTotalOrders);
			ordersLinearLayout = (LinearLayout) itemView
					.findViewById(R.id.ordersLinearLayout);
			rltChildLayout = (RelativeLayout) itemView
					.findViewById(R.id.rltChildLayout);
		}
	}

	public void setList(List<PayoutDetail> list) {
		this.mList = list;
	}

}
