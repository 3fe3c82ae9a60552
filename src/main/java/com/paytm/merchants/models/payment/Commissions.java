/*
 * Bundles a commission amount, sign and description with a nested CommissionDataModel and Logs,
 * writes all five to a Parcel, and rebuilds them through CREATOR in the same sequence.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Commissions implements Parcelable{
	public double amount;
	public String sign;
	public CommissionDataModel commission_data = new CommissionDataModel();
	public String commission_meta_description;
	public Logs logs = new Logs();
	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeDouble(amount);
		out.writeString(sign);
		out.writeString(commission_meta_description);
		// The nested objects go after the three plain fields. Each is written with its class name
		// so readParcelable can find its CREATOR, and a null field comes back as null.
		out.writeParcelable(commission_data, flags);
		out.writeParcelable(logs, flags);
	}

	public Commissions() {

	}

	public static final Parcelable.Creator<Commissions> CREATOR = new Creator<Commissions>() {
		public Commissions[] newArray(int size) {
			return new Commissions[size];
		}

		public Commissions createFromParcel(Parcel in) {
			return new Commissions(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public Commissions(Parcel in) {
		amount = in.readDouble();
		sign = in.readString();
		commission_meta_description = in.readString();
		commission_data = in.readParcelable(CommissionDataModel.class
				.getClassLoader());
		logs = in.readParcelable(Logs.class.getClassLoader());
	}
}
