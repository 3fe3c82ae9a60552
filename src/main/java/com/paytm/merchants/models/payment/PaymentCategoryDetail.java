/*
 * Pairs a settlement string and a merchant id with a Payouts holder of three Wallet entries, and
 * passes the whole tree through a Parcel in a fixed order.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentCategoryDetail implements Parcelable{
	public String settled_at ;
	public int merchant_id;
	public Payouts payouts = new Payouts();

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(settled_at);
		out.writeInt(merchant_id);
		// Payouts is written last and in turn writes its three Wallet fields, so the constructor
		// must read the string and the int before calling readParcelable.
		out.writeParcelable(payouts, flags);

	}

	public PaymentCategoryDetail() {

	}

	public static final Parcelable.Creator<PaymentCategoryDetail> CREATOR = new Creator<PaymentCategoryDetail>() {
		public PaymentCategoryDetail[] newArray(int size) {
			return new PaymentCategoryDetail[size];
		}

		public PaymentCategoryDetail createFromParcel(Parcel in) {
			return new PaymentCategoryDetail(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public PaymentCategoryDetail(Parcel in) {
		settled_at = in.readString();
		merchant_id = in.readInt();
		payouts = in.readParcelable(Payouts.class.getClassLoader());
	}

}
