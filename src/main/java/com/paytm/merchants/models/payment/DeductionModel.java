/*
 * Carries one deduction line (ids, text, value and an int sign) and flattens it to a Parcel so
 * PayoutDetail can ship a list of them.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class DeductionModel implements Parcelable {
	public int meta_id;
	public String description;
	public int meta_type;
	public double value;
	public int sign;

	@Override
	public void writeToParcel(Parcel out, int flags) {


		// The order here is int, string, int, double, int. The Parcel constructor reads the same
		// sequence, and any mismatch shifts every later field.
		out.writeInt(meta_id);

		out.writeString(description);
		out.writeInt(meta_type);
		out.writeDouble(value);
		out.writeInt(sign);
	}

	public DeductionModel() {

	}

	public static final Parcelable.Creator<DeductionModel> CREATOR = new Creator<DeductionModel>() {
		public DeductionModel[] newArray(int size) {
			return new DeductionModel[size];
		}

		public DeductionModel createFromParcel(Parcel in) {
			return new DeductionModel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public DeductionModel(Parcel in) {
		meta_id = in.readInt();
		description = in.readString();
		meta_type = in.readInt();
		value = in.readDouble();
		sign = in.readInt();
	}
}
