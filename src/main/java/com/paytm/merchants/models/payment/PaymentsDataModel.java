/*
 * Holds an amount and a sign string used by Payments, parceled as a double followed by a string.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentsDataModel implements Parcelable {
	public double amount;
	public String sign;
	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeDouble(amount);
		out.writeString(sign);

	}

	public PaymentsDataModel() {

	}

	public static final Parcelable.Creator<PaymentsDataModel> CREATOR = new Creator<PaymentsDataModel>() {
		public PaymentsDataModel[] newArray(int size) {
			return new PaymentsDataModel[size];
		}

		public PaymentsDataModel createFromParcel(Parcel in) {
			return new PaymentsDataModel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the double and then the string, mirroring writeToParcel. Swapping them would misread
	 * the bytes of every later field in the parent Parcel.
	 */
	public PaymentsDataModel(Parcel in) {
		amount = in.readDouble();
		sign = in.readString();
	}
}
