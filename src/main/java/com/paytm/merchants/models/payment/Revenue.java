/*
 * Holds a revenue amount, a show flag and a description string, parceled as double, byte and
 * string for PaymentOrderResponse lists.
 */
package com.paytm.merchants.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Revenue implements Parcelable{
	public double amount;
	public boolean show;
	public String commission_meta_description;
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(amount);
		// show is stored as one byte, 0x01 or 0x00, and read back as true for any non-zero byte.
		out.writeByte((byte) (show ? 0x01 : 0x00));
		out.writeString(commission_meta_description);
	}
	public Revenue() {

	}
	public static final Parcelable.Creator<Revenue> CREATOR = new Creator<Revenue>() {
		public Revenue[] newArray(int size) {
			return new Revenue[size];
		}
		public Revenue createFromParcel(Parcel in) {
			return new Revenue(in);
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	public Revenue(Parcel in) {
		amount = in.readDouble();
		show = in.readByte() != 0x00;
		commission_meta_description = in.readString();
	}

}
