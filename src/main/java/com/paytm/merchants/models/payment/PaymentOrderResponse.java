/*
 * Describes an order item response with int ids and price, string amounts and statuses, and
 * nullable Revenue and Payout lists, serialized to a Parcel in a fixed order. Each list has a
 * leading presence byte, so null stays null after unparceling and an empty list stays empty.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentOrderResponse implements Parcelable{
	public int order_item_id;
	public int order_id;
	public int merchant_id;
	public int product_id;
	/**
	 * selling_price is an int here and is parceled with writeInt, so no fractional part is
	 * carried.
	 */
	public int selling_price;
	public String sku_name;
	public String payment_date;
	public List<Revenue> revenue = new ArrayList<>();
	public List<Payout> payout = new ArrayList<>();
	public String amount_payable;
	public String created_at;
	public String item_status_text;
	public String adjustment_sum;
	public String expected_merchant_payable;
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(order_item_id);
		out.writeInt(order_id);
		out.writeInt(merchant_id);
		out.writeInt(product_id);
		out.writeInt(selling_price);
		out.writeString(sku_name);
		out.writeString(payment_date);
		// 0x00 marks a null revenue list with nothing after it; 0x01 is followed by writeList
		// output containing Revenue elements.
		if (revenue == null) {
			out.writeByte((byte) (0x00));
		} else {
			out.writeByte((byte) (0x01));
			out.writeList(revenue);
		}
		if (payout == null) {
			out.writeByte((byte) (0x00));
		} else {
			out.writeByte((byte) (0x01));
			out.writeList(payout);
		}
		out.writeString(amount_payable);
		out.writeString(created_at);
		out.writeString(item_status_text);
		out.writeString(adjustment_sum);
		out.writeString(expected_merchant_payable);
	}
	public PaymentOrderResponse() {

	}
	public static final Parcelable.Creator<PaymentOrderResponse> CREATOR = new Creator<PaymentOrderResponse>() {
		public PaymentOrderResponse[] newArray(int size) {
			return new PaymentOrderResponse[size];
		}
		public PaymentOrderResponse createFromParcel(Parcel in) {
			return new PaymentOrderResponse(in);
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	public PaymentOrderResponse(Parcel in) {
		order_item_id = in.readInt();
		order_id = in.readInt();
		merchant_id = in.readInt();
		product_id = in.readInt();
		selling_price = in.readInt();
		sku_name = in.readString();
		payment_date = in.readString();
		byte revenueFlag = in.readByte();
		if (revenueFlag == 0x01) {
			revenue = new ArrayList<Revenue>();
			in.readList(this.revenue, Revenue.class.getClassLoader());
		} else {
			revenue = null;
		}
		// The payout flag is read only after the revenue list has been fully consumed, matching
		// the write order.
		byte payoutFlag = in.readByte();
		if (payoutFlag == 0x01) {
			payout = new ArrayList<Payout>();
			in.readList(this.payout, Payout.class.getClassLoader());
		} else {
			payout = null;
		}
		// The trailing strings follow both lists in the same order as writeToParcel.
		amount_payable = in.readString();
		created_at = in.readString();
		item_status_text = in.readString();
		adjustment_sum = in.readString();
		expected_merchant_payable = in.readString();
	}

}
