/*
 * Holds a commission's numeric value and its type label, and converts them to and from an Android
 * Parcel so they can be nested inside Commissions.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CommissionDataModel implements Parcelable {
	public double commission_value;
	public String commission_type;

	@Override
	public void writeToParcel(Parcel out, int flags) {


		// The value is written before the type, and the Parcel constructor reads them in this same
		// order, so both must change together.
		out.writeDouble(commission_value);
		out.writeString(commission_type);

	}

	public CommissionDataModel() {

	}

	public static final Parcelable.Creator<CommissionDataModel> CREATOR = new Creator<CommissionDataModel>() {
		public CommissionDataModel[] newArray(int size) {
			return new CommissionDataModel[size];
		}

		public CommissionDataModel createFromParcel(Parcel in) {
			return new CommissionDataModel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public CommissionDataModel(Parcel in) {
		commission_value = in.readDouble();
		commission_type = in.readString();
	}
}
