/*
 * Groups three PaymentsDataModel buckets named paid, unpaid and inprocess, each starting as an
 * empty instance, and parcels them as nested Parcelables.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Payments implements Parcelable{
	public PaymentsDataModel paid = new PaymentsDataModel();
	public PaymentsDataModel unpaid = new PaymentsDataModel();
	public PaymentsDataModel inprocess = new PaymentsDataModel();

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// The order paid, unpaid, inprocess must match the constructor. Each is written with its
		// class name, so a null comes back as null on read rather than as a default object.
		out.writeParcelable(paid, flags);
		out.writeParcelable(unpaid, flags);
		out.writeParcelable(inprocess, flags);
	}

	public Payments() {

	}

	public static final Parcelable.Creator<Payments> CREATOR = new Creator<Payments>() {
		public Payments[] newArray(int size) {
			return new Payments[size];
		}

		public Payments createFromParcel(Parcel in) {
			return new Payments(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public Payments(Parcel in) {
		paid = in.readParcelable(PaymentsDataModel.class.getClassLoader());
		unpaid = in.readParcelable(PaymentsDataModel.class.getClassLoader());
		inprocess = in.readParcelable(PaymentsDataModel.class.getClassLoader());
	}
}
