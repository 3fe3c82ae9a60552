/*
 * Describes one order item with prices, status codes and texts, nested lists of commissions,
 * payouts and paid payments, and a Payments summary, all flattened to a Parcel. Each list is
 * preceded by a presence byte so null and non-null lists survive the round trip. The Parcel
 * constructor reads every value back in exactly the order writeToParcel emits it.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentOrderModel implements Parcelable{
	public String order_item_id;
	public String order_id;
	public int merchant_id;
	public String product_id;
	public double selling_price;
	public double price;
	public String sku_name;
	public String product_id_name;
	public String payment_date;
	/**
	 * These lists start empty for the no-arg constructor but become null after unparceling if they
	 * were null when written.
	 */
	public List<Commissions> commissions = new ArrayList<>();
	public List<Payout> payout = new ArrayList<>();
	public List<PaymentsPaidModel> payments_paid = new ArrayList<>();
	public String amount_payable;
	public String created_at;
	public String item_status_name;
	public String adjustment_sum;
	public String expected_merchant_payable;
	public String delivered_at;
	public int payout_status;

	public int payout_status_forward;
	public String payout_status_forward_text;
	public int payout_status_reverse;
	public String payout_status_reverse_text;

	public Payments payments = new Payments();
	public String product_id_sku;

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(order_item_id);
		out.writeString(order_id);
		out.writeInt(merchant_id);
		out.writeString(product_id);
		out.writeDouble(selling_price);
		out.writeDouble(price);
		out.writeString(sku_name);
		out.writeString(product_id_name);
		out.writeString(payment_date);
		// This presence byte is 0x00 when the list was null, and nothing follows it. It is 0x01
		// when writeList output follows. An empty list still writes 0x01, so it comes back as an
		// empty list rather than null.
		if (commissions == null) {
			out.writeByte((byte) (0x00));
		} else {
			out.writeByte((byte) (0x01));
			out.writeList(commissions);
		}
		if (payout == null) {
			out.writeByte((byte) (0x00));
		} else {
			out.writeByte((byte) (0x01));
			out.writeList(payout);
		}
		out.writeString(amount_payable);
		out.writeString(created_at);
		out.writeString(item_status_name);
		out.writeString(adjustment_sum);
		out.writeString(expected_merchant_payable);
		out.writeString(delivered_at);
		out.writeInt(payout_status);
		out.writeInt(payout_status_forward);
		out.writeString(payout_status_forward_text);
		out.writeInt(payout_status_reverse);
		out.writeString(payout_status_reverse_text);
		// payments_paid is written after the status fields rather than beside the other two lists,
		// so its read must stay at the matching spot.
		if (payments_paid == null) {
			out.writeByte((byte) (0x00));
		} else {
			out.writeByte((byte) (0x01));
			out.writeList(payments_paid);
		}
		out.writeParcelable(payments, flags);
		out.writeString(product_id_sku);
	}

	public PaymentOrderModel() {

	}

	public static final Parcelable.Creator<PaymentOrderModel> CREATOR = new Creator<PaymentOrderModel>() {
		public PaymentOrderModel[] newArray(int size) {
			return new PaymentOrderModel[size];
		}

		public PaymentOrderModel createFromParcel(Parcel in) {
			return new PaymentOrderModel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public PaymentOrderModel(Parcel in) {
		order_item_id = in.readString();
		order_id = in.readString();
		merchant_id = in.readInt();
		product_id = in.readString();
		selling_price = in.readDouble();
		price = in.readDouble();
		sku_name = in.readString();
		product_id_name = in.readString();
		payment_date = in.readString();
		// Only 0x01 counts as present. For example, a flag of 0x00 sets commissions to null and
		// skips readList.
		byte commissionsFlag = in.readByte();
		if (commissionsFlag == 0x01) {
			commissions = new ArrayList<Commissions>();
			// readList fills the new list, resolving each element through the given class loader.
			in.readList(this.commissions, Commissions.class.getClassLoader());
		} else {
			commissions = null;
		}
		byte payoutFlag = in.readByte();
		if (payoutFlag == 0x01) {
			payout = new ArrayList<Payout>();
			in.readList(this.payout, Payout.class.getClassLoader());
		} else {
			payout = null;
		}
		amount_payable = in.readString();
		created_at = in.readString();
		item_status_name = in.readString();
		adjustment_sum = in.readString();
		expected_merchant_payable = in.readString();
		delivered_at = in.readString();
		payout_status = in.readInt();
		payout_status_forward = in.readInt();
		payout_status_forward_text = in.readString();
		payout_status_reverse = in.readInt();
		payout_status_reverse_text = in.readString();
		byte payments_paidFlag = in.readByte();
		if (payments_paidFlag == 0x01) {
			payments_paid = new ArrayList<PaymentsPaidModel>();
			in.readList(this.payments_paid, PaymentsPaidModel.class.getClassLoader());
		} else {
			payments_paid = null;
		}
		// Reads the class name and then builds the object through Payments.CREATOR. A null written
		// by writeToParcel comes back as null and replaces the default instance.
		payments = in.readParcelable(Payments.class.getClassLoader());
		product_id_sku = in.readString();
	}
}
