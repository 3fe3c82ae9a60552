/*
 * Records one paid payment (date string, amount and reference string) and parcels it so
 * PaymentOrderModel can hold a list of them.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentsPaidModel implements Parcelable {
	public String payment_date;
	public double amount;
	public String reference_number;

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// The sequence is string, double, string. The constructor reads back in the same order and
		// depends on it, because a Parcel carries no field names.
		out.writeString(payment_date);
		out.writeDouble(amount);
		out.writeString(reference_number);

	}

	public PaymentsPaidModel() {

	}

	public static final Parcelable.Creator<PaymentsPaidModel> CREATOR = new Creator<PaymentsPaidModel>() {
		public PaymentsPaidModel[] newArray(int size) {
			return new PaymentsPaidModel[size];
		}

		public PaymentsPaidModel createFromParcel(Parcel in) {
			return new PaymentsPaidModel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public PaymentsPaidModel(Parcel in) {
		payment_date = in.readString();
		amount = in.readDouble();
		reference_number = in.readString();
	}
}
